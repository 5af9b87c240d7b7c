/*
 * Gets the parsed doctor, or an exception whose message explains the failure.
 */
package com.hk1949.gdd.global.business.response;

import com.hk1949.gdd.home.mysign.data.model.DoctorBean;

public interface OnGetDoctorInfoListener {
    void onGetDoctorInfoSuccess(DoctorBean doctorBean);

    void onGetDoctorInfoFail(Exception error);
}
