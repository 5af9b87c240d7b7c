/*
 * Shows a follow-up plan read from the launching Intent as a two-line text, supplied through
 * getInfoText.
 */
package com.hk1949.gdd.home.serviceplan.ui.activity;

import com.hk1949.gdd.home.serviceplan.data.model.FollowUpDetailBean;
import com.hk1949.gdd.module.message.ui.activity.InfoTextActivity;

/**
 * Shows the follow-up plan given in "key_service_plan" (read only).
 */
public class NewFollowPlanActivity extends InfoTextActivity {

    public NewFollowPlanActivity() {
        super("随访计划详情");
    }

    @Override
    protected String getInfoText() {
        FollowUpDetailBean plan = (FollowUpDetailBean) getIntent().getSerializableExtra("key_service_plan");
        if (plan == null) {
            // A missing extra gives an empty screen instead of a crash.
            return "";
        }
        // For a plan named "A" with id "7", the text is "计划名称：A" and "计划编号：7" on two lines; a null
        // field shows as "null".
        return "计划名称：" + plan.getPlanName() + "\n计划编号：" + plan.getFollowupId();
    }
}
