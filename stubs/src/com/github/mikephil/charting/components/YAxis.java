package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

/**
 * Stand-in for MPAndroidChart 2.x's YAxis: the label values of a chart's Y axis and the formatter
 * that turns each into text.
 */
public class YAxis {

    private static final int LABEL_COUNT = 6;

    private YAxisValueFormatter mValueFormatter;
    /** The label values, evenly spaced from the axis minimum to its maximum. */
    public float[] mEntries = new float[0];

    public void setValueFormatter(YAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** Spreads the labels evenly over [min, max]. */
    public void computeAxis(float min, float max) {
        mEntries = new float[LABEL_COUNT];
        for (int i = 0; i < LABEL_COUNT; i++) {
            mEntries[i] = min + (max - min) * i / (LABEL_COUNT - 1);
        }
    }

    /** The label at index, through the formatter when one is set. */
    public String getFormattedLabel(int index) {
        return mValueFormatter == null ? String.valueOf(mEntries[index]) : mValueFormatter.getFormattedValue(mEntries[index], this);
    }
}
