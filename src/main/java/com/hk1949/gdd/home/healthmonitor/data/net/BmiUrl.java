/*
 * Builds the BMI query, save, update and delete URLs from the ServiceHost API host and the path
 * /HealthManagerAPI/bmi/. Every URL ends with the token as its query parameter.
 */
package com.hk1949.gdd.home.healthmonitor.data.net;

import com.hk1949.gdd.global.data.net.ServiceHost;

public class BmiUrl {
    private static final String API_NAME = "bmi";
    private static String getApiBaseUrl(){
        return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/bmi/";
    }
    /**
     * @Description : BMI查询接口
     */
    public static String queryBMI(String token){
        return getApiBaseUrl() + "query?token=" + token;
    }

    /**
    *    @Description:BMI上传接口
    */
    public static String saveBMI(String token){
        return getApiBaseUrl() + "save?token=" + token;
    }

    /**
     *    @Description:BMI删除接口
     */
    public static String deleteBMI(String token, String bmiId){
        // The record id is a path segment before the query string, so id "7" and token "abc" give
        // ".../bmi/delete/7?token=abc".
        return getApiBaseUrl() + "delete/"+bmiId+"?token=" + token;
    }

    /**
     *    @Description:BMI更新接口
     */
    public static String updateBMI(String token){
        return getApiBaseUrl() + "update?token=" + token;
    }
}
