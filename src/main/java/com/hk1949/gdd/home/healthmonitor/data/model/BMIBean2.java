package com.hk1949.gdd.home.healthmonitor.data.model;

/**
 * One body-fat scale reading of a patient.
 */
public class BMIBean2 {

    /** 体重 (kg) */
    private double weight;
    private double bmi;
    /** 体脂率 (%) */
    private double fatRate;
    /** 测量时间 (ms) */
    private long measureDatetime;

    public double getWeight() {
        return weight;
    }

    public double getBmi() {
        return bmi;
    }

    public double getFatRate() {
        return fatRate;
    }

    public long getMeasureDatetime() {
        return measureDatetime;
    }
}
