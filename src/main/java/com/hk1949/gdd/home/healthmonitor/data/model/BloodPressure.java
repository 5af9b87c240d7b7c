package com.hk1949.gdd.home.healthmonitor.data.model;

/**
 * One blood pressure reading of a patient.
 */
public class BloodPressure {

    /** 收缩压 (mmHg) */
    private int systolic;
    /** 舒张压 (mmHg) */
    private int diastolic;
    /** 心率 (次/分) */
    private int pulse;
    /** 测量时间 (ms) */
    private long measureDatetime;

    public int getSystolic() {
        return systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public int getPulse() {
        return pulse;
    }

    public long getMeasureDatetime() {
        return measureDatetime;
    }
}
