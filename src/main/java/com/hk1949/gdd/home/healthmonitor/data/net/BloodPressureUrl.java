/*
 * Builds the blood-pressure save, query and update URLs. Each one joins the ServiceHost API host,
 * the fixed path /HealthManagerAPI/bloodPressure/, an action and a token query parameter. For
 * example, token "abc" gives host + "/HealthManagerAPI/bloodPressure/save?token=abc".
 */
package com.hk1949.gdd.home.healthmonitor.data.net;

import com.hk1949.gdd.global.data.net.ServiceHost;

public class BloodPressureUrl {
    private static final String API_NAME = "bloodPressure";

    private static String getApiBaseUrl() {
        return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/bloodPressure/";
    }

    /**
     * 血压数据上传接口
     */
    public static String saveBloodPressure(String token) {
        return getApiBaseUrl() + "save?token=" + token;
    }

    /**
     * @Description : 血压数据查询接口
     */
    public static String queryBooldPressure(String token) {
        return getApiBaseUrl() + "query?token=" + token;
    }

    /**
     * @Description:更新血压数据接口
     */
    public static String updateBloodPressure(String token) {
        return getApiBaseUrl() + "update?token=" + token;
    }
}
