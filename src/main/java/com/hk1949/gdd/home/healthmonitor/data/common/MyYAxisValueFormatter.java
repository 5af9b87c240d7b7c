/*
 * Formats chart Y-axis labels with at most one decimal digit and no trailing zero, so 120.0 shows
 * as "120" and 7.36 as "7.4".
 */
package com.hk1949.gdd.home.healthmonitor.data.common;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class MyYAxisValueFormatter implements YAxisValueFormatter {

    private DecimalFormat mFormat;

    public MyYAxisValueFormatter() {
        mFormat = new DecimalFormat("#.#");
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return mFormat.format(value);
    }
}
