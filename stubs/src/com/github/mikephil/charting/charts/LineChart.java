/*
 * Draws the whole chart in one onDraw pass on a plain View: grid lines with left Y labels, thinned
 * X labels below, each data set as a polyline with dots, and legend swatches along the top.
 * MPAndroidChart's LineChart instead extends its BarLineChartBase with touch, drag, pinch zoom and
 * value highlighting, none of which this stub has. The stub also draws no right axis, which the
 * library shows by default, and puts the legend above the plot where the library's default places
 * it below.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Stand-in for MPAndroidChart 2.x's LineChart: draws each data set as a line over the x labels,
 * a legend, and the Y axis labels through the axis' value formatter.
 */
public class LineChart extends View {

    private final YAxis mAxisLeft = new YAxis();
    private LineData mData;
    private String mNoDataText = "No chart data available.";
    private float mYMin, mYMax;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mLinePaint.setStrokeWidth(2 * density);
        mGridPaint.setColor(Color.LTGRAY);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public LineData getData() {
        return mData;
    }

    /**
     * Sets the lines and lays the Y axis over their value range, with a margin above and below.
     */
    public void setData(LineData data) {
        mData = data;
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getYVals()) {
                    min = Math.min(min, e.getVal());
                    max = Math.max(max, e.getVal());
                }
            }
        }
        if (min > max) {
            mAxisLeft.mEntries = new float[0];
        } else {
            float margin = max > min ? (max - min) * 0.1f : Math.max(1, Math.abs(max) * 0.1f);
            mYMin = min - margin;
            mYMax = max + margin;
            mAxisLeft.computeAxis(mYMin, mYMax);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = mTextPaint.getTextSize();
        if (mAxisLeft.mEntries.length == 0) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        float pad = textSize / 2;
        // Y labels, through the axis' formatter
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        String[] labels = new String[mAxisLeft.mEntries.length];
        float left = 0;
        for (int i = 0; i < labels.length; i++) {
            labels[i] = mAxisLeft.getFormattedLabel(i);
            left = Math.max(left, mTextPaint.measureText(labels[i]));
        }
        left += 2 * pad;
        int count = mData.getXVals().size();
        float widest = 0;
        for (String x : mData.getXVals()) {
            widest = Math.max(widest, mTextPaint.measureText(x));
        }
        float right = getWidth() - Math.max(2 * pad, widest / 2);
        float top = 2 * textSize + pad;
        float bottom = getHeight() - 2 * textSize;
        for (int i = 0; i < labels.length; i++) {
            float y = toY(mAxisLeft.mEntries[i], top, bottom);
            canvas.drawLine(left, y, right, y, mGridPaint);
            canvas.drawText(labels[i], pad, y + textSize / 3, mTextPaint);
        }
        // X labels, thinned out so that they do not overlap
        int fit = Math.max(1, (int) ((right - left) / (widest + pad)));
        int every = Math.max(1, (int) Math.ceil(count / (double) fit));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i += every) {
            canvas.drawText(mData.getXVals().get(i), toX(i, count, left, right), bottom + textSize * 1.5f, mTextPaint);
        }
        // lines and legend
        float legendX = left;
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        for (LineDataSet set : mData.getDataSets()) {
            mLinePaint.setColor(set.getColor());
            Entry previous = null;
            for (Entry e : set.getYVals()) {
                float x = toX(e.getXIndex(), count, left, right);
                float y = toY(e.getVal(), top, bottom);
                if (previous != null) {
                    canvas.drawLine(toX(previous.getXIndex(), count, left, right), toY(previous.getVal(), top, bottom), x, y, mLinePaint);
                }
                canvas.drawCircle(x, y, mLinePaint.getStrokeWidth() * 1.5f, mLinePaint);
                previous = e;
            }
            canvas.drawRect(legendX, pad, legendX + textSize, pad + textSize, mLinePaint);
            canvas.drawText(set.getLabel(), legendX + textSize + pad / 2, pad + textSize * 0.9f, mTextPaint);
            legendX += textSize + pad + mTextPaint.measureText(set.getLabel()) + 2 * pad;
        }
    }

    private float toY(float value, float top, float bottom) {
        return bottom - (value - mYMin) / (mYMax - mYMin) * (bottom - top);
    }

    private static float toX(int index, int count, float left, float right) {
        return count > 1 ? left + index * (right - left) / (count - 1) : (left + right) / 2;
    }
}
