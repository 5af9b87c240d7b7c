package com.hk1949.gdd.home.healthmonitor.data.model;

/**
 * One blood sugar reading of a patient.
 */
public class BloodSugarBean2 {

    /** 血糖 (mmol/L) */
    private double bloodSugarValue;
    /** 测量时间 (ms) */
    private long measureDatetime;

    public double getBloodSugarValue() {
        return bloodSugarValue;
    }

    public long getMeasureDatetime() {
        return measureDatetime;
    }
}
