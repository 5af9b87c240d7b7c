/*
 * Collects a doctor's certification data through setters only. With no getters, the private fields
 * are reachable from outside only when the whole object is serialized, by Java serialization or a
 * reflective JSON mapper. The nested type holds one document of the qualification list.
 */
package com.hk1949.gdd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Doctor certification request. Step 2 fills the personal data and head photo, step 3 the
 * introduction and the certificate list; the whole bean is posted as JSON.
 */
public class CertificationBean implements Serializable {
    /**
     * An int, so an id that was never set stays 0 rather than null.
     */
    private int doctorIdNo;
    private String personName;
    private String technicalTitle;
    private String hospitalName;
    private String deptName;
    private String schoolTitle;
    private String picPath;
    private String selfIntroduction;
    /**
     * Null until setDoctorQualificationList is called. The setter keeps the caller's list itself,
     * so later changes to that list show up in the bean.
     */
    private List<DoctorQualificationListBean> doctorQualificationList;

    public void setDoctorIdNo(int doctorIdNo) {
        this.doctorIdNo = doctorIdNo;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setTechnicalTitle(String technicalTitle) {
        this.technicalTitle = technicalTitle;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setSchoolTitle(String schoolTitle) {
        this.schoolTitle = schoolTitle;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
    }

    public void setDoctorQualificationList(List<DoctorQualificationListBean> doctorQualificationList) {
        this.doctorQualificationList = doctorQualificationList;
    }

    /**
     * One uploaded qualification document (type "1" is the certificate photo).
     */
    public static class DoctorQualificationListBean implements Serializable {
        /**
         * The type is text, so compare it with equals, not ==.
         */
        private String filePath;
        private String qualificationType;
        private String filesName;

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setQualificationType(String qualificationType) {
            this.qualificationType = qualificationType;
        }

        public void setFilesName(String filesName) {
            this.filesName = filesName;
        }
    }
}
