package com.hk1949.gdd.home.mysign.business.response;

import com.hk1949.gdd.home.mysign.data.model.HealthFileBean;
import com.hk1949.gdd.home.order.loadingfollowup.data.model.HealthRecordBean;

/**
 * fileReport is the record's first file, or null when it has none.
 */
public interface OnGetReportDetailListener {
    void onGetReportDetailSuccess(HealthRecordBean report, HealthFileBean fileReport);

    void onGetReportDetailFail(Exception exception);
}
