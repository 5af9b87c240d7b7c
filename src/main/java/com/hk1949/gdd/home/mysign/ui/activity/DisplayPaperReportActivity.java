/*
 * Shows the paper report as one text line holding the visit number from the intent, or 0 when that
 * extra is missing.
 */
package com.hk1949.gdd.home.mysign.ui.activity;

import com.hk1949.gdd.module.message.ui.activity.InfoTextActivity;

/**
 * 纸质报告 (data source 2) of the visit "visitIdNo".
 */
public class DisplayPaperReportActivity extends InfoTextActivity {

    public DisplayPaperReportActivity() {
        super("纸质报告");
    }

    @Override
    protected String getInfoText() {
        return "就诊编号：" + getIntent().getIntExtra("visitIdNo", 0);
    }
}
