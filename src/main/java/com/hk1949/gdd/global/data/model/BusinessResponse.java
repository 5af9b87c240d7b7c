package com.hk1949.gdd.global.data.model;

/**
 * The envelope of every server reply: {"result":"success"|"error","message":..,"data":..}.
 */
public class BusinessResponse {
    private String result;

    public boolean success() {
        return "success".equals(result);
    }
}
