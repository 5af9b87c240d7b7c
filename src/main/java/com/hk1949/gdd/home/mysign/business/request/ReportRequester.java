/*
 * Posts a visit id to the report detail URL and turns the reply into a listener callback. When the
 * business response reports success, "data" is read as a HealthRecordBean and its first attached
 * file, if any, is passed along with it. Otherwise the server's "message" becomes the failure
 * exception. Transport failures are forwarded unchanged.
 */
package com.hk1949.gdd.home.mysign.business.request;

import com.hk1949.gdd.global.business.request.impl.BusinessRequester;
import com.hk1949.gdd.global.business.request.impl.OnRequestBusinessListener;
import com.hk1949.gdd.global.data.model.BusinessResponse;
import com.hk1949.gdd.home.mysign.business.response.OnGetReportDetailListener;
import com.hk1949.gdd.home.mysign.data.model.HealthFileBean;
import com.hk1949.gdd.home.mysign.data.net.ReportUrl;
import com.hk1949.gdd.home.order.loadingfollowup.data.model.HealthRecordBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one health record (report) by its visit id.
 */
public class ReportRequester extends BusinessRequester {

    public String queryReportDetail(int visitIdNo, String token, final OnGetReportDetailListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("visitIdNo", visitIdNo);
        return asyncBusinessRequester.postViaHttp(ReportUrl.queryReportDetail(token), dataParser.toDataStr(params), new OnRequestBusinessListener() {
            @Override
            public void onBusinessSuccess(String response) {
                BusinessResponse businessResponse = dataParser.parseObject(response, BusinessResponse.class);
                if (businessResponse.success()) {
                    HealthRecordBean report = dataParser.getValue(response, "data", HealthRecordBean.class);
                    HealthFileBean fileReport = null;
                    // The checks allow a null report or one without files. In both cases
                    // fileReport stays null and success is still reported.
                    if (report != null && report.getFileInfos() != null && !report.getFileInfos().isEmpty()) {
                        // Only the first file is passed separately; any others are still reachable
                        // through report.getFileInfos().
                        fileReport = report.getFileInfos().get(0);
                    }
                    listener.onGetReportDetailSuccess(report, fileReport);
                } else {
                    // A reply that parses but reports failure goes to the fail callback, wrapped
                    // with the server's message.
                    listener.onGetReportDetailFail(getErrorException(dataParser.getValue(response, "message", String.class)));
                }
            }

            @Override
            public void onBusinessFail(Exception error) {
                listener.onGetReportDetailFail(error);
            }
        });
    }
}
