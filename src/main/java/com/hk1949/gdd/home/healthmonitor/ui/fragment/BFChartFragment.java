/*
 * Plots body-scale readings as three lines in HealthChartFragment. queryRange sends the patient
 * and the time range to BMIRequester and passes the answer to showChart or showError. valuesOf
 * gives weight, BMI and fat rate in the same order as the labels and colours handed to the
 * superclass.
 */
package com.hk1949.gdd.home.healthmonitor.ui.fragment;

import com.hk1949.gdd.R;
import com.hk1949.gdd.home.healthmonitor.business.request.BMIRequester;
import com.hk1949.gdd.home.healthmonitor.business.response.OnQueryBMIListener;
import com.hk1949.gdd.home.healthmonitor.data.model.BMIBean2;
import com.hk1949.gdd.home.healthmonitor.data.model.DeviceSendParamObj;

import java.util.List;

/**
 * 体脂图表: weight, BMI and body fat rate.
 */
public class BFChartFragment extends HealthChartFragment<BMIBean2> {

    private BMIRequester bmiRequester;

    /**
     * Labels, colour ids and valuesOf share indexes: 0 is weight, 1 is BMI and 2 is fat rate.
     */
    public BFChartFragment() {
        super(new String[]{"体重(kg)", "BMI", "体脂率(%)"},
                new int[]{R.color.health_line_weight, R.color.health_line_bmi, R.color.health_line_fat_rate});
    }

    @Override
    protected void initRequest() {
        // Created here because onCreateView runs initRequest before the first queryRange, so the
        // requester exists when the query is sent.
        bmiRequester = new BMIRequester();
    }

    @Override
    protected void queryRange(long start, long end) {
        // Both ends are set, so the request is bounded on both sides of the range.
        DeviceSendParamObj obj = new DeviceSendParamObj();
        obj.setPersonIdNo(personIdNo);
        obj.setStartTime(start);
        obj.setEndTime(end);
        bmiRequester.queryBMIData(mUserManager.getToken(getActivity()), obj, new OnQueryBMIListener() {
            @Override
            public void onQueryBMISuccessListener(List<BMIBean2> bmiDatas) {
                showChart(bmiDatas);
            }

            @Override
            public void onQueryBMIFailListener(Exception e) {
                showError(e);
            }
        });
    }

    @Override
    protected long timeOf(BMIBean2 bmiBean) {
        return bmiBean.getMeasureDatetime();
    }

    @Override
    protected float[] valuesOf(BMIBean2 bmiBean) {
        // The doubles are narrowed to float for the chart entries.
        return new float[]{(float) bmiBean.getWeight(), (float) bmiBean.getBmi(), (float) bmiBean.getFatRate()};
    }
}
