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
import com.hk1949.gdd.home.healthmonitor.business.request.BMIRequester;
import com.hk1949.gdd.home.healthmonitor.business.response.OnQueryBMIListener;
import com.hk1949.gdd.home.healthmonitor.data.common.MyYAxisValueFormatter;
import com.hk1949.gdd.home.healthmonitor.data.model.BMIBean2;
import com.hk1949.gdd.home.healthmonitor.data.model.DeviceSendParamObj;
import com.hk1949.gdd.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 体脂图表: weight, BMI and body fat rate over the last week, month or year, oldest first.
 */
public class BFChartFragment extends BaseFragment implements View.OnClickListener {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private TextView tvWeek, tvMonth, tvYear;
    private LineChart chart;
    private int personIdNo;
    private BMIRequester bmiRequester;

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
        bmiRequester = new BMIRequester();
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
        queryBMIData(end - days * DAY, end);
    }

    private void queryBMIData(long start, long end) {
        DeviceSendParamObj obj = new DeviceSendParamObj();
        obj.setPersonIdNo(personIdNo);
        obj.setStartTime(start);
        obj.setEndTime(end);
        bmiRequester.queryBMIData(mUserManager.getToken(getActivity()), obj, new OnQueryBMIListener() {
            @Override
            public void onQueryBMISuccessListener(List<BMIBean2> bmiDatas) {
                if (isAdded()) {
                    showChart(bmiDatas);
                }
            }

            @Override
            public void onQueryBMIFailListener(Exception e) {
                if (isAdded()) {
                    ToastFactory.showToast(getActivity(), e.getMessage());
                }
            }
        });
    }

    private void showChart(List<BMIBean2> bmiDatas) {
        if (bmiDatas.isEmpty()) {
            chart.setData(null);
            return;
        }
        Collections.sort(bmiDatas, new Comparator<BMIBean2>() {
            @Override
            public int compare(BMIBean2 a, BMIBean2 b) {
                return Long.compare(a.getMeasureDatetime(), b.getMeasureDatetime());
            }
        });
        List<String> xVals = new ArrayList<>();
        List<Entry> weight = new ArrayList<>();
        List<Entry> bmi = new ArrayList<>();
        List<Entry> fatRate = new ArrayList<>();
        for (int i = 0; i < bmiDatas.size(); i++) {
            BMIBean2 bmiBean = bmiDatas.get(i);
            xVals.add(DateUtil.getFormatDate(bmiBean.getMeasureDatetime(), "MM-dd"));
            weight.add(new Entry((float) bmiBean.getWeight(), i));
            bmi.add(new Entry((float) bmiBean.getBmi(), i));
            fatRate.add(new Entry((float) bmiBean.getFatRate(), i));
        }
        List<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(makeDataSet(weight, "体重(kg)", getResources().getColor(R.color.health_line_weight)));
        dataSets.add(makeDataSet(bmi, "BMI", getResources().getColor(R.color.health_line_bmi)));
        dataSets.add(makeDataSet(fatRate, "体脂率(%)", getResources().getColor(R.color.health_line_fat_rate)));
        chart.setData(new LineData(xVals, dataSets));
    }

    private static LineDataSet makeDataSet(List<Entry> entries, String label, int color) {
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setColor(color);
        return dataSet;
    }
}
