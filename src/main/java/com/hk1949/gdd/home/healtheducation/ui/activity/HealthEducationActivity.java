package com.hk1949.gdd.home.healtheducation.ui.activity;

import com.hk1949.gdd.R;
import com.hk1949.gdd.module.message.ui.activity.UrlItemListActivity;

/**
 * 健康宣教: picks an education article for the chat ("personId", "key_is_from_message").
 */
public class HealthEducationActivity extends UrlItemListActivity {

    public HealthEducationActivity() {
        super("健康宣教", R.raw.chat_extras_health_educations);
    }
}
