/*
 * Shows a check report as plain text: the visit number from the intent, or 0 if that extra is
 * absent, followed by the attached file's name and path when a "fileInfo" extra was sent.
 */
package com.hk1949.gdd.home.mysign.ui.activity;

import com.hk1949.gdd.home.mysign.data.model.HealthFileBean;
import com.hk1949.gdd.module.message.ui.activity.InfoTextActivity;

/**
 * 检查报告 (data source 1): the visit and its report file ("visitIdNo", "fileInfo").
 */
public class CheckReportActivity extends InfoTextActivity {

    public CheckReportActivity() {
        super("检查报告");
    }

    @Override
    protected String getInfoText() {
        String text = "就诊编号：" + getIntent().getIntExtra("visitIdNo", 0);
        HealthFileBean file = (HealthFileBean) getIntent().getSerializableExtra("fileInfo");
        // Without a file, only the visit line is shown.
        if (file != null) {
            text += "\n" + file.getFileName() + "\n" + file.getFilePath();
        }
        return text;
    }
}
