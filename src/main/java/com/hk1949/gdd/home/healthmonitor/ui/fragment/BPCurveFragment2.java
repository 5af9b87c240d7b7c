/*
 * Plots blood pressure readings as systolic, diastolic and pulse lines in HealthChartFragment.
 * queryRange asks BPRequester for the range as one page of at most MAX_POINTS rows, so a range
 * holding more readings than that is charted only in part. The answer goes to showChart or
 * showError.
 */
package com.hk1949.gdd.home.healthmonitor.ui.fragment;

import com.hk1949.gdd.R;
import com.hk1949.gdd.home.healthmonitor.business.request.BPRequester;
import com.hk1949.gdd.home.healthmonitor.business.response.OnQueryBPListener;
import com.hk1949.gdd.home.healthmonitor.data.model.BloodPressure;
import com.hk1949.gdd.home.mysign.data.model.PageQueryParam;

import java.util.List;

/**
 * 血压曲线: systolic, diastolic and pulse.
 */
public class BPCurveFragment2 extends HealthChartFragment<BloodPressure> {

    /** Upper bound of the readings one range shows. */
    private static final int MAX_POINTS = 500;

    private BPRequester bpRequester;

    /**
     * The order of labels and colours must match the order of the array from valuesOf.
     */
    public BPCurveFragment2() {
        super(new String[]{"收缩压", "舒张压", "心率"},
                new int[]{R.color.health_line_systolic, R.color.health_line_diastolic, R.color.health_line_pulse});
    }

    @Override
    protected void initRequest() {
        bpRequester = new BPRequester();
    }

    @Override
    protected void queryRange(long start, long end) {
        // Page 1 of MAX_POINTS rows is the only page ever requested for a range; no later page
        // follows.
        bpRequester.queryBPCurveData(mUserManager.getToken(getActivity()), personIdNo, new PageQueryParam(1, MAX_POINTS), start, end, new OnQueryBPListener() {
            @Override
            public void onQueryBPSuccessListener(List<BloodPressure> bloodPressures) {
                showChart(bloodPressures);
            }

            @Override
            public void onQueryBPFailListener(Exception e) {
                showError(e);
            }
        });
    }

    @Override
    protected long timeOf(BloodPressure bloodPressure) {
        return bloodPressure.getMeasureDatetime();
    }

    @Override
    protected float[] valuesOf(BloodPressure bloodPressure) {
        return new float[]{bloodPressure.getSystolic(), bloodPressure.getDiastolic(), bloodPressure.getPulse()};
    }
}
