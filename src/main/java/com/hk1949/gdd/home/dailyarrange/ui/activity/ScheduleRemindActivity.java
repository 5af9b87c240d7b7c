package com.hk1949.gdd.home.dailyarrange.ui.activity;

import com.hk1949.gdd.R;
import com.hk1949.gdd.module.message.ui.activity.InfoTextActivity;

/**
 * 日程提醒 for a patient ("key_person_id", "key_from_msg").
 */
public class ScheduleRemindActivity extends InfoTextActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schedule_remind;
    }

    @Override
    protected String getInfoText() {
        return "患者编号：" + getIntent().getIntExtra("key_person_id", 0);
    }
}
