/*
 * Posts a blood sugar query and delivers the result to an OnQueryBSListener. A failed business
 * flag becomes an exception built from the response's "message", and transport errors are
 * forwarded to the fail callback unchanged.
 */
package com.hk1949.gdd.home.healthmonitor.business.request;

import com.hk1949.gdd.global.business.request.impl.BusinessRequester;
import com.hk1949.gdd.global.business.request.impl.OnRequestBusinessListener;
import com.hk1949.gdd.global.data.model.BusinessResponse;
import com.hk1949.gdd.home.healthmonitor.business.response.OnQueryBSListener;
import com.hk1949.gdd.home.healthmonitor.data.model.BloodSugarBean2;
import com.hk1949.gdd.home.healthmonitor.data.model.DeviceSendParamObj;
import com.hk1949.gdd.home.healthmonitor.data.net.BloodSugarUrl;

import java.util.ArrayList;
import java.util.List;

public class BSRequester extends BusinessRequester {
    /**
     * The body is the serialized DeviceSendParamObj, and the returned string is whatever
     * postViaHttp returns.
     */
    public String queryBSData(String token, DeviceSendParamObj obj, final OnQueryBSListener onQueryBSListener){
        String paramStr=dataParser.toDataStr(obj);
        return asyncBusinessRequester.postViaHttp(BloodSugarUrl.queryBloodSugar(token), paramStr, new OnRequestBusinessListener() {
            @Override
            public void onBusinessSuccess(String response) {
                BusinessResponse businessResponse=dataParser.parseObject(response,BusinessResponse.class);
                if(businessResponse.success()){
                    String dataStr=dataParser.getValue(response,"data",String.class);
                    // Unlike the BMI and blood pressure requesters, this parses "data" itself as
                    // the list, with no "objectList" level in between.
                    List<BloodSugarBean2> bloodSugars=dataParser.parseList(dataStr,BloodSugarBean2.class);
                    // A null result is replaced by an empty list, so the success callback never
                    // sees null.
                    if(bloodSugars==null){
                        bloodSugars=new ArrayList<BloodSugarBean2>();
                    }
                    onQueryBSListener.onQueryBSSuccessListener(bloodSugars);
                }else{
                    onQueryBSListener.onQueryBSFailListener(getErrorException(dataParser.getValue(response,"message",String.class)));
                }
            }

            @Override
            public void onBusinessFail(Exception error) {
                onQueryBSListener.onQueryBSFailListener(error);
            }
        });
    }
}
