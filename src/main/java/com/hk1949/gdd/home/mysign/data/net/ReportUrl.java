/*
 * Builds the report detail endpoint from the health manager API base, with the token sent as a
 * query parameter.
 */
package com.hk1949.gdd.home.mysign.data.net;

import com.hk1949.gdd.url.URL;

public class ReportUrl extends URL {

    /**
     * 健康档案（报告）详情，body: {"visitIdNo": id}
     */
    public static String queryReportDetail(String token) {
        return getHealthManagerAPI() + getSeparator() + "healthRecord" + getSeparator() + "queryDetail?token=" + token;
    }
}
