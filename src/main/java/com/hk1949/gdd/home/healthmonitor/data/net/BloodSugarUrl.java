/*
 * Builds the blood-sugar query and save URLs from the ServiceHost API host, the path
 * /HealthManagerAPI/bloodSugar/, an action name and the token. The host is read again on every
 * call, so a change in ServiceHost shows up in the next URL built.
 */
package com.hk1949.gdd.home.healthmonitor.data.net;

import com.hk1949.gdd.global.data.net.ServiceHost;

public class BloodSugarUrl {
    private static final String API_NAME = "bloodSugar";


    private static String getApiBaseUrl() {
        return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/bloodSugar/";
    }

    /**
     * 查询血糖列表数据接口
     *
     * @param token           令牌
     * @return 数据查询的链接地址
     */
    public static String queryBloodSugar(String token) {
        return getApiBaseUrl() + "query?token=" + token;
    }

    /**
     * 血糖数据上传接口
     * @param token 令牌
     * @return 数据上传的链接地址
     */
    public static String saveBloodSugar(String token) {
        return getApiBaseUrl() + "save?token=" + token;
    }
}
