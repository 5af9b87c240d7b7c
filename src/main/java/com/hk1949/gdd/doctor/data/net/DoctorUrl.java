/*
 * Builds the doctor-query URL, with the doctor id in the path and the token in the query string.
 */
package com.hk1949.gdd.doctor.data.net;

import com.hk1949.gdd.url.URL;

public class DoctorUrl extends URL {

    /**
     * 查询医生信息，路径中拼接医生ID
     */
    public static String getDoctorById(String token, String doctorIdNo) {
        return getHealthManagerAPI() + getSeparator() + "doctor/getDoctorById/" + doctorIdNo + "?token=" + token;
    }
}
