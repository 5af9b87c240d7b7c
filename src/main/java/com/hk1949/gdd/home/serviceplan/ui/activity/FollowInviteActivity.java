package com.hk1949.gdd.home.serviceplan.ui.activity;

import com.hk1949.gdd.R;
import com.hk1949.gdd.module.message.ui.activity.UrlItemListActivity;

/**
 * 随访计划邀请: picks a follow-up plan for the chat ("key_patient_id", "key_from_message");
 * its content is the plan id.
 */
public class FollowInviteActivity extends UrlItemListActivity {

    public FollowInviteActivity() {
        super("随访计划", R.raw.chat_extras_follow_plans);
    }
}
