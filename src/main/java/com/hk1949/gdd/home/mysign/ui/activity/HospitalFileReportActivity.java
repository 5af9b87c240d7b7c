/*
 * Shows a hospital report as text, read from the HealthRecordBean in the "bean" extra: the report
 * name, the visit number, then one line per attached file giving its name and then its path.
 */
package com.hk1949.gdd.home.mysign.ui.activity;

import com.hk1949.gdd.home.mysign.data.model.HealthFileBean;
import com.hk1949.gdd.home.order.loadingfollowup.data.model.HealthRecordBean;
import com.hk1949.gdd.module.message.ui.activity.InfoTextActivity;

/**
 * 医院报告 with files (data source 0): the record in "bean" and its files.
 */
public class HospitalFileReportActivity extends InfoTextActivity {

    public HospitalFileReportActivity() {
        super("医院报告");
    }

    @Override
    protected String getInfoText() {
        HealthRecordBean report = (HealthRecordBean) getIntent().getSerializableExtra("bean");
        // Without a bean the screen text is empty.
        if (report == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        text.append(report.getReportName()).append("\n就诊编号：").append(report.getVisitIdNo());
        // getFileInfos must not be null here; an empty list leaves only the name and visit lines.
        for (HealthFileBean file : report.getFileInfos()) {
            text.append("\n").append(file.getFileName()).append("：").append(file.getFilePath());
        }
        return text.toString();
    }
}
