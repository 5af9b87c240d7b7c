/*
 * Read-only model of one health record: visit id, source code, report name, physical package and
 * attached files, exposed through getters only. With no setters or constructor, its fields can
 * only be filled by reflection, such as a JSON parser or Java deserialization.
 */
package com.hk1949.gdd.home.order.loadingfollowup.data.model;

import com.hk1949.gdd.home.mysign.data.model.HealthFileBean;

import java.io.Serializable;
import java.util.List;

/**
 * A patient's health record (one visit). dataSource: "0" hospital, "1" check report, "2" paper report.
 */
public class HealthRecordBean implements Serializable {
    private int visitIdNo;
    private String dataSource;
    private String reportName;
    private String physicalPackage;
    private List<HealthFileBean> fileInfos;

    public int getVisitIdNo() {
        return visitIdNo;
    }

    public String getDataSource() {
        return dataSource;
    }

    public String getReportName() {
        return reportName;
    }

    public String getPhysicalPackage() {
        return physicalPackage;
    }

    /**
     * Returns the bean's own list rather than a copy, so a caller that changes it changes this
     * record.
     */
    public List<HealthFileBean> getFileInfos() {
        return fileInfos;
    }
}
