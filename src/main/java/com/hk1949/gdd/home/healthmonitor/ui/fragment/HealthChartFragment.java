/*
 * Base for the monitor chart screens. onCreateView inflates the layout, runs the init steps, then
 * asks the subclass through queryRange for the readings of the last 30 days. The answer comes back
 * to showChart, which sorts the readings by timeOf and turns each valuesOf array into one point
 * per line, or to showError. labels, colorIds and each valuesOf array are indexed alike, one index
 * per line.
 */
package com.hk1949.gdd.home.healthmonitor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseFragment;
import com.hk1949.gdd.factory.ToastFactory;
import com.hk1949.gdd.home.healthmonitor.data.common.MyYAxisValueFormatter;
import com.hk1949.gdd.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A patient's readings over the last 30 days, oldest first: one line per value of valuesOf.
 */
public abstract class HealthChartFragment<T> extends BaseFragment {

    /**
     * Thirty days in milliseconds, 2,592,000,000; the 30L keeps the product in long, since it is
     * larger than the int range.
     */
    private static final long RANGE = 30L * 24 * 60 * 60 * 1000;

    private final String[] labels;
    private final int[] colorIds;
    private LineChart chart;
    protected int personIdNo;

    protected HealthChartFragment(String[] labels, int[] colorIds) {
        this.labels = labels;
        this.colorIds = colorIds;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_chart, container, false);
        initView(view);
        initValue();
        initEvent();
        // Subclasses create their requester in initRequest, so it must run before queryRange.
        // initValue must come earlier still, because it sets personIdNo.
        initRequest();
        long end = System.currentTimeMillis();
        queryRange(end - RANGE, end);
        return view;
    }

    @Override
    protected void initView(View rootView) {
        chart = (LineChart) rootView.findViewById(R.id.chart);
    }

    @Override
    protected void initValue() {
        // Requires arguments on the fragment; a missing key gives patient id 0.
        personIdNo = getArguments().getInt("personIdNo");
        chart.setNoDataText(getString(R.string.health_no_data));
        chart.getAxisLeft().setValueFormatter(new MyYAxisValueFormatter());
    }

    @Override
    protected void initEvent() {
    }

    /** Asks for the readings measured from start to end; the answer goes to showChart or showError. */
    protected abstract void queryRange(long start, long end);

    protected abstract long timeOf(T item);

    protected abstract float[] valuesOf(T item);

    protected void showChart(List<T> items) {
        // The answer may arrive after the fragment has left its activity, and then neither the
        // resources nor the chart may be touched.
        if (!isAdded()) {
            return;
        }
        // Clearing the data lets the chart show its no-data text instead of the previous range.
        if (items.isEmpty()) {
            chart.setData(null);
            return;
        }
        // Sorts the caller's list in place, oldest first. Each point's x index i is its position
        // after sorting.
        Collections.sort(items, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                return Long.compare(timeOf(a), timeOf(b));
            }
        });
        List<String> xVals = new ArrayList<>();
        List<List<Entry>> lines = new ArrayList<>();
        for (String label : labels) {
            lines.add(new ArrayList<Entry>());
        }
        for (int i = 0; i < items.size(); i++) {
            // Labels show only the day, so two readings on the same day get equal labels at
            // different x positions.
            xVals.add(DateUtil.getFormatDate(timeOf(items.get(i)), "MM-dd"));
            float[] values = valuesOf(items.get(i));
            for (int line = 0; line < labels.length; line++) {
                // valuesOf must return at least labels.length values, or this index fails.
                lines.get(line).add(new Entry(values[line], i));
            }
        }
        List<LineDataSet> dataSets = new ArrayList<>();
        for (int line = 0; line < labels.length; line++) {
            LineDataSet dataSet = new LineDataSet(lines.get(line), labels[line]);
            // colorIds holds resource ids, which are resolved to colours here; the array must be
            // as long as labels.
            dataSet.setColor(getResources().getColor(colorIds[line]));
            dataSets.add(dataSet);
        }
        chart.setData(new LineData(xVals, dataSets));
    }

    protected void showError(Exception e) {
        if (isAdded()) {
            ToastFactory.showToast(getActivity(), e.getMessage());
        }
    }
}
