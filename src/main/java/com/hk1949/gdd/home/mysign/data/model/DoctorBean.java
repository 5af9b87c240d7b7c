/*
 * Holds a doctor's profile as read from server data. All fields except authenticationStatus lack
 * setters, so their values arrive only by deserialization. Hospital and department names appear
 * both as flat strings and inside the nested HospitalBasicInfo and DeptInfo objects. Nothing here
 * keeps those copies in step, and either may be null. The bean and its nested classes are
 * Serializable, so a whole bean can be put in an Intent or Bundle.
 */
package com.hk1949.gdd.home.mysign.data.model;

import java.io.Serializable;

/**
 * A doctor as the server sends it.
 */
public class DoctorBean implements Serializable {

    private int doctorIdNo;
    private String personName;
    private String picPath;
    private String technicalTitle;
    private String hospitalName;
    private String deptName;
    private String mobilePhone;
    private String selfIntroduction;
    private int authenticationStatus;
    private HospitalBasicInfo hospitalBasicInfo;
    private DeptInfo deptInfo;

    public int getDoctorIdNo() {
        return doctorIdNo;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getTechnicalTitle() {
        return technicalTitle;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    /**
     * The only setter, so the status is the one field the client can change after loading.
     */
    public void setAuthenticationStatus(int authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public HospitalBasicInfo getHospitalBasicInfo() {
        return hospitalBasicInfo;
    }

    public DeptInfo getDeptInfo() {
        return deptInfo;
    }

    /**
     * Declared static so it can be created and serialized without an outer DoctorBean.
     */
    public static class HospitalBasicInfo implements Serializable {
        private String hospitalName;

        public String getHospitalName() {
            return hospitalName;
        }
    }

    public static class DeptInfo implements Serializable {
        private String deptName;

        public String getDeptName() {
            return deptName;
        }
    }
}
