/*
 * Posts BMI queries to the BMI endpoint and reports the outcome through an OnQueryBMIListener.
 * Each method serializes its parameters and posts them asynchronously. When the transport
 * succeeds, the callback checks the business flag in the response. If the flag is set, it extracts
 * "data", then the "objectList" array inside it, and parses that into BMIBean2 records; otherwise
 * it wraps the server's "message" into an exception. Transport failures are passed to the same
 * fail callback unchanged.
 */
package com.hk1949.gdd.home.healthmonitor.business.request;

import com.hk1949.gdd.global.business.request.impl.BusinessRequester;
import com.hk1949.gdd.global.business.request.impl.OnRequestBusinessListener;
import com.hk1949.gdd.global.data.model.BusinessResponse;
import com.hk1949.gdd.home.healthmonitor.business.params.DeviceParamCreator;
import com.hk1949.gdd.home.healthmonitor.business.response.OnQueryBMIListener;
import com.hk1949.gdd.home.healthmonitor.data.model.BMIBean2;
import com.hk1949.gdd.home.healthmonitor.data.model.DeviceSendParamObj;
import com.hk1949.gdd.home.healthmonitor.data.net.BmiUrl;
import com.hk1949.gdd.home.mysign.data.model.PageQueryParam;

import java.util.ArrayList;
import java.util.List;

public class BMIRequester extends BusinessRequester {
    /**
     * The DeviceSendParamObj is serialized as it stands, so its own fields decide the request
     * body. The return value is whatever postViaHttp returns for this request.
     */
    public String queryBMIData(String token, DeviceSendParamObj obj, final OnQueryBMIListener onQueryBMIListener){
        String paramStr=dataParser.toDataStr(obj);
        return asyncBusinessRequester.postViaHttp(BmiUrl.queryBMI(token), paramStr, new OnRequestBusinessListener() {
            @Override
            public void onBusinessSuccess(String response) {
                BusinessResponse businessResponse=dataParser.parseObject(response,BusinessResponse.class);
                // A response that arrived but reports failure goes to the fail callback, not to
                // the success callback as an empty result.
                if(businessResponse.success()){
                    String dataStr=dataParser.getValue(response,"data",String.class);
                    String arrayStr=dataParser.getValue(dataStr,"objectList",String.class);
                    List<BMIBean2> bmiDatas=dataParser.parseList(arrayStr,BMIBean2.class);
                    // If parseList yields null, an empty list is used instead, so the success
                    // callback never receives null.
                    if(bmiDatas==null){
                        bmiDatas=new ArrayList<BMIBean2>();
                    }
                    onQueryBMIListener.onQueryBMISuccessListener(bmiDatas);
                }else{
                    onQueryBMIListener.onQueryBMIFailListener(getErrorException(dataParser.getValue(response,"message",String.class)));
                }
            }

            @Override
            public void onBusinessFail(Exception error) {
                onQueryBMIListener.onQueryBMIFailListener(error);
            }
        });
    }

    /**
     * Uses the same endpoint and response handling as queryBMIData. The difference is the body,
     * which DeviceParamCreator builds from personId and paging instead of a DeviceSendParamObj.
     */
    public String queryBMILogData(String token, int personId, PageQueryParam obj, final OnQueryBMIListener onQueryBMIListener){
        String paramStr=dataParser.toDataStr(DeviceParamCreator.createQueryParams(personId,obj));
        return asyncBusinessRequester.postViaHttp(BmiUrl.queryBMI(token), paramStr, new OnRequestBusinessListener() {
            @Override
            public void onBusinessSuccess(String response) {
                BusinessResponse businessResponse=dataParser.parseObject(response,BusinessResponse.class);
                if(businessResponse.success()){
                    String dataStr=dataParser.getValue(response,"data",String.class);
                    String arrayStr=dataParser.getValue(dataStr,"objectList",String.class);
                    List<BMIBean2> bmiDatas=dataParser.parseList(arrayStr,BMIBean2.class);
                    if(bmiDatas==null){
                        bmiDatas=new ArrayList<BMIBean2>();
                    }
                    onQueryBMIListener.onQueryBMISuccessListener(bmiDatas);
                }else{
                    onQueryBMIListener.onQueryBMIFailListener(getErrorException(dataParser.getValue(response,"message",String.class)));
                }
            }

            @Override
            public void onBusinessFail(Exception error) {
                onQueryBMIListener.onQueryBMIFailListener(error);
            }
        });
    }
}
