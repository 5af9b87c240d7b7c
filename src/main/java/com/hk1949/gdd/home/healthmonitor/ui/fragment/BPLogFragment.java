/*
 * Lists blood pressure readings page by page in HealthLogFragment. BPRequester is asked with the
 * patient, the doctor from the arguments and the shared pageQueryParam.
 */
package com.hk1949.gdd.home.healthmonitor.ui.fragment;

import com.hk1949.gdd.home.healthmonitor.business.request.BPRequester;
import com.hk1949.gdd.home.healthmonitor.business.response.OnQueryBPListener;
import com.hk1949.gdd.home.healthmonitor.data.model.BloodPressure;

import java.util.List;

/**
 * 血压日志
 */
public class BPLogFragment extends HealthLogFragment<BloodPressure> {

    private BPRequester bpRequester;

    @Override
    protected void initRequest() {
        bpRequester = new BPRequester();
    }

    @Override
    protected void queryPage() {
        // Unlike the body-fat log, this query also sends doctorIdNo, which is read from the
        // "doctorIdNo" argument and is 0 if that argument is absent.
        bpRequester.queryBPData(mUserManager.getToken(getActivity()), personIdNo, doctorIdNo, pageQueryParam, new OnQueryBPListener() {
            @Override
            public void onQueryBPSuccessListener(List<BloodPressure> bloodPressures) {
                showPage(bloodPressures);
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
    protected String[] textsOf(BloodPressure bloodPressure) {
        // For example, 120, 80 and 72 give the value line "120/80 mmHg" and the extra line "心率 72
        // 次/分".
        return new String[]{bloodPressure.getSystolic() + "/" + bloodPressure.getDiastolic() + " mmHg",
                "心率 " + bloodPressure.getPulse() + " 次/分"};
    }
}
