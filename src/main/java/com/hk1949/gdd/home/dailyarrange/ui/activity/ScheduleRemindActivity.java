/*
 * Shows a fixed title and the patient number from the launch intent, or 0 when the key_person_id
 * extra is missing.
 */
package com.hk1949.gdd.home.dailyarrange.ui.activity;

import com.hk1949.gdd.module.message.ui.activity.InfoTextActivity;

/**
 * 日程提醒 for a patient ("key_person_id", "key_from_msg").
 */
public class ScheduleRemindActivity extends InfoTextActivity {

    public ScheduleRemindActivity() {
        super("日程提醒");
    }

    @Override
    protected String getInfoText() {
        return "患者编号：" + getIntent().getIntExtra("key_person_id", 0);
    }
}
