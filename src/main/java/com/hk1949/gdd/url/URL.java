package com.hk1949.gdd.url;

import com.hk1949.gdd.global.data.net.ServiceHost;

/**
 * Base of the endpoint URL builders.
 */
public class URL {

    public static String getHealthManagerAPI() {
        return ServiceHost.getApiHostAddress() + "/HealthManagerAPI";
    }

    public static String getSeparator() {
        return "/";
    }

    /**
     * 提交医生认证资料
     */
    public static String getDoctorCertification(String token) {
        return getHealthManagerAPI() + getSeparator() + "doctor/certification?token=" + token;
    }
}
