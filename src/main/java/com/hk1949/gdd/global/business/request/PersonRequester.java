/*
 * Asks the server for one doctor by id and hands the outcome to an OnGetDoctorInfoListener.
 * Success needs a reply whose result is success and whose data parses into a DoctorBean; any other
 * reply, or a transport failure, goes to onGetDoctorInfoFail.
 */
package com.hk1949.gdd.global.business.request;

import com.hk1949.gdd.doctor.data.net.DoctorUrl;
import com.hk1949.gdd.global.business.request.impl.BusinessRequester;
import com.hk1949.gdd.global.business.request.impl.OnRequestBusinessListener;
import com.hk1949.gdd.global.business.response.OnGetDoctorInfoListener;
import com.hk1949.gdd.global.data.model.BusinessResponse;
import com.hk1949.gdd.home.mysign.data.model.DoctorBean;

public class PersonRequester extends BusinessRequester {

    /**
     * Queries one doctor; the reply's data is the doctor.
     */
    public void getDoctorById(int doctorIdNo, String token, final OnGetDoctorInfoListener listener) {
        // The id and token travel in the URL, so the body is an empty JSON object.
        asyncBusinessRequester.postViaHttp(DoctorUrl.getDoctorById(token, String.valueOf(doctorIdNo)), "{}", new OnRequestBusinessListener() {
            @Override
            public void onBusinessSuccess(String response) {
                BusinessResponse businessResponse = dataParser.parseObject(response, BusinessResponse.class);
                DoctorBean doctorBean = dataParser.getValue(response, "data", DoctorBean.class);
                // A reply that says success but has no parsable data still counts as a failure,
                // with the reply's message as the error text.
                if (businessResponse != null && businessResponse.success() && doctorBean != null) {
                    listener.onGetDoctorInfoSuccess(doctorBean);
                } else {
                    listener.onGetDoctorInfoFail(getErrorException(dataParser.getValue(response, "message", String.class)));
                }
            }

            @Override
            public void onBusinessFail(Exception error) {
                listener.onGetDoctorInfoFail(error);
            }
        });
    }
}
