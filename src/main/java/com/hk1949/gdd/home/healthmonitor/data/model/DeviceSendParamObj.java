package com.hk1949.gdd.home.healthmonitor.data.model;

/**
 * Request body of the monitor data queries: whose readings, measured from startTime to endTime
 * (ms). A time left unset is not sent, and the range is then open on that side.
 */
public class DeviceSendParamObj {

    private int personIdNo;
    private Long startTime;
    private Long endTime;

    public void setPersonIdNo(int personIdNo) {
        this.personIdNo = personIdNo;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
