package com.hk1949.gdd.home.prescription.ui.activity;

import android.content.Intent;

import com.hk1949.gdd.R;
import com.hk1949.gdd.module.message.bean.UrlSendBean;
import com.hk1949.gdd.module.message.ui.activity.UrlItemListActivity;

/**
 * 常用处方: lists the common prescriptions; with "isSend" the tapped one is returned as "message".
 */
public class PrescriptionActivity extends UrlItemListActivity {

    public PrescriptionActivity() {
        super("常用处方", R.raw.chat_extras_prescriptions);
    }

    @Override
    protected Intent getResult(UrlSendBean item) {
        return getIntent().getBooleanExtra("isSend", false) ? new Intent().putExtra("message", item.getTitle()) : null;
    }
}
