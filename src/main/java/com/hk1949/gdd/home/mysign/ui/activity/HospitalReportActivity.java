/*
 * Shows a hospital report without files as two text lines: the visit number, 0 if absent, and the
 * physical package, which reads "null" when that extra is missing.
 */
package com.hk1949.gdd.home.mysign.ui.activity;

import com.hk1949.gdd.module.message.ui.activity.InfoTextActivity;

/**
 * 医院报告 (data source 0, no files): "visitIdNo" and "physicalPackage".
 */
public class HospitalReportActivity extends InfoTextActivity {

    public HospitalReportActivity() {
        super("医院报告");
    }

    @Override
    protected String getInfoText() {
        return "就诊编号：" + getIntent().getIntExtra("visitIdNo", 0)
                + "\n体检套餐：" + getIntent().getStringExtra("physicalPackage");
    }
}
