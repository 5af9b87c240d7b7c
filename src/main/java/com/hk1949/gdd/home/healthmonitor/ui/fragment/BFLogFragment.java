/*
 * Lists body-scale readings page by page in HealthLogFragment. queryPage asks BMIRequester for the
 * page held in the shared pageQueryParam. The result goes to showPage, which appends it and
 * advances the page, or to showError.
 */
package com.hk1949.gdd.home.healthmonitor.ui.fragment;

import com.hk1949.gdd.home.healthmonitor.business.request.BMIRequester;
import com.hk1949.gdd.home.healthmonitor.business.response.OnQueryBMIListener;
import com.hk1949.gdd.home.healthmonitor.data.model.BMIBean2;

import java.util.List;

/**
 * 体脂日志: the body-fat scale readings.
 */
public class BFLogFragment extends HealthLogFragment<BMIBean2> {

    private BMIRequester bmiRequester;

    @Override
    protected void initRequest() {
        bmiRequester = new BMIRequester();
    }

    @Override
    protected void queryPage() {
        // Only the patient is sent here, not doctorIdNo, unlike the blood pressure log.
        bmiRequester.queryBMILogData(mUserManager.getToken(getActivity()), personIdNo, pageQueryParam, new OnQueryBMIListener() {
            @Override
            public void onQueryBMISuccessListener(List<BMIBean2> bmiDatas) {
                showPage(bmiDatas);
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
    protected String[] textsOf(BMIBean2 bmiBean) {
        // Gives the value line and the extra line, for example weight 60.5 and BMI 21.3 as "体重
        // 60.5 kg  BMI 21.3" and fat rate 18.2 as "体脂率 18.2%". The row adapter reads indices 0 and
        // 1.
        return new String[]{"体重 " + bmiBean.getWeight() + " kg  BMI " + bmiBean.getBmi(), "体脂率 " + bmiBean.getFatRate() + "%"};
    }
}
