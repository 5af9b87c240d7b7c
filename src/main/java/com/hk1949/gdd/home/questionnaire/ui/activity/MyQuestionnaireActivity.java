package com.hk1949.gdd.home.questionnaire.ui.activity;

import com.hk1949.gdd.R;
import com.hk1949.gdd.module.message.ui.activity.UrlItemListActivity;

/**
 * 我的问卷: picks a questionnaire for the chat ("personId", "key_is_from_message").
 */
public class MyQuestionnaireActivity extends UrlItemListActivity {

    public MyQuestionnaireActivity() {
        super("问诊问卷", R.raw.chat_extras_questionnaires);
    }
}
