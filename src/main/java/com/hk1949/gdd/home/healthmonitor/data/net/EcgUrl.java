/*
 * Builds ECG URLs from the ServiceHost API host and /HealthManagerAPI/ecg/, with the token as a
 * query parameter.
 */
package com.hk1949.gdd.home.healthmonitor.data.net;

import com.hk1949.gdd.global.data.net.ServiceHost;

public class EcgUrl {

    private static final String API_NAME = "ecg";

    private static String getApiBaseUrl(){
        return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/ecg/";
    }

    public static String ecgQuery(String token){
        // The list call uses the queryPage action, not the plain query action that the other
        // monitor URL builders use.
        return getApiBaseUrl() + "queryPage?token=" + token;
    }

    public static String saveEcg(String token){
        return getApiBaseUrl() + "save?token=" + token;
    }

    /**
     * 查询ecg初始数据
     * @param token 令牌
     * @param ecgId ecg数据的id
     * @return 链接地址
     */
    public static String queryEcgDetailById(String token,String ecgId){
        // The ECG id goes into the path, so id "12" gives ".../ecg/queryStr/12?token=...".
        return getApiBaseUrl() + "queryStr/" + ecgId + "?token=" + token;
    }
}
