package com.hk1949.gdd.home.healthmonitor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseFragment;
import com.hk1949.gdd.factory.ToastFactory;
import com.hk1949.gdd.home.healthmonitor.business.request.BPRequester;
import com.hk1949.gdd.home.healthmonitor.business.response.OnQueryBPListener;
import com.hk1949.gdd.home.healthmonitor.data.common.MyYAxisValueFormatter;
import com.hk1949.gdd.home.healthmonitor.data.model.BloodPressure;
import com.hk1949.gdd.home.mysign.data.model.PageQueryParam;
import com.hk1949.gdd.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 血压曲线: systolic, diastolic and pulse over the last week, month or year, oldest first.
 */
public class BPCurveFragment2 extends BaseFragment implements View.OnClickListener {

    private static final long DAY = 24L * 60 * 60 * 1000;
    /** Upper bound of the readings one range shows. */
    private static final int MAX_POINTS = 500;

    private TextView tvWeek, tvMonth, tvYear;
    private LineChart chart;
    private int personIdNo;
    private BPRequester bpRequester;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_chart, container, false);
        initView(view);
        initValue();
        initEvent();
        initRequest();
        selectRange(tvMonth);
        return view;
    }

    @Override
    protected void initView(View rootView) {
        tvWeek = (TextView) rootView.findViewById(R.id.tv_week);
        tvMonth = (TextView) rootView.findViewById(R.id.tv_month);
        tvYear = (TextView) rootView.findViewById(R.id.tv_year);
        chart = (LineChart) rootView.findViewById(R.id.chart);
    }

    @Override
    protected void initValue() {
        personIdNo = getArguments().getInt("personIdNo");
        chart.setNoDataText(getString(R.string.health_no_data));
        chart.getAxisLeft().setValueFormatter(new MyYAxisValueFormatter());
    }

    @Override
    protected void initEvent() {
        tvWeek.setOnClickListener(this);
        tvMonth.setOnClickListener(this);
        tvYear.setOnClickListener(this);
    }

    @Override
    protected void initRequest() {
        bpRequester = new BPRequester();
    }

    @Override
    public void onClick(View v) {
        selectRange((TextView) v);
    }

    /**
     * Marks the chosen range and asks for its readings, up to now.
     */
    private void selectRange(TextView selected) {
        int checked = getResources().getColor(R.color.blue_1);
        int unchecked = getResources().getColor(R.color.gray_text);
        tvWeek.setTextColor(selected == tvWeek ? checked : unchecked);
        tvMonth.setTextColor(selected == tvMonth ? checked : unchecked);
        tvYear.setTextColor(selected == tvYear ? checked : unchecked);
        long days = selected == tvWeek ? 7 : selected == tvMonth ? 30 : 365;
        long end = System.currentTimeMillis();
        queryBPCurveData(end - days * DAY, end);
    }

    private void queryBPCurveData(long start, long end) {
        bpRequester.queryBPCurveData(mUserManager.getToken(getActivity()), personIdNo, new PageQueryParam(1, MAX_POINTS), start, end, new OnQueryBPListener() {
            @Override
            public void onQueryBPSuccessListener(List<BloodPressure> bloodPressures) {
                if (isAdded()) {
                    showCurve(bloodPressures);
                }
            }

            @Override
            public void onQueryBPFailListener(Exception e) {
                if (isAdded()) {
                    ToastFactory.showToast(getActivity(), e.getMessage());
                }
            }
        });
    }

    private void showCurve(List<BloodPressure> bloodPressures) {
        if (bloodPressures.isEmpty()) {
            chart.setData(null);
            return;
        }
        Collections.sort(bloodPressures, new Comparator<BloodPressure>() {
            @Override
            public int compare(BloodPressure a, BloodPressure b) {
                return Long.compare(a.getMeasureDatetime(), b.getMeasureDatetime());
            }
        });
        List<String> xVals = new ArrayList<>();
        List<Entry> systolic = new ArrayList<>();
        List<Entry> diastolic = new ArrayList<>();
        List<Entry> pulse = new ArrayList<>();
        for (int i = 0; i < bloodPressures.size(); i++) {
            BloodPressure bloodPressure = bloodPressures.get(i);
            xVals.add(DateUtil.getFormatDate(bloodPressure.getMeasureDatetime(), "MM-dd"));
            systolic.add(new Entry(bloodPressure.getSystolic(), i));
            diastolic.add(new Entry(bloodPressure.getDiastolic(), i));
            pulse.add(new Entry(bloodPressure.getPulse(), i));
        }
        List<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(makeDataSet(systolic, "收缩压", getResources().getColor(R.color.health_line_systolic)));
        dataSets.add(makeDataSet(diastolic, "舒张压", getResources().getColor(R.color.health_line_diastolic)));
        dataSets.add(makeDataSet(pulse, "心率", getResources().getColor(R.color.health_line_pulse)));
        chart.setData(new LineData(xVals, dataSets));
    }

    private static LineDataSet makeDataSet(List<Entry> entries, String label, int color) {
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setColor(color);
        return dataSet;
    }
}
