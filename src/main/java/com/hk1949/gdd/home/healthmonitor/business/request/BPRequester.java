/*
 * Queries blood pressure readings and hands them to an OnQueryBPListener. Both methods post to the
 * same URL built from the token and differ only in the body: one carries a doctor id with paging,
 * the other a start and end time with paging. The callback checks the business flag, then parses
 * the "objectList" array inside "data" into BloodPressure records. A failed flag becomes an
 * exception built from the server's "message", and transport errors are passed to the fail
 * callback unchanged.
 */
package com.hk1949.gdd.home.healthmonitor.business.request;

import com.hk1949.gdd.global.business.request.impl.BusinessRequester;
import com.hk1949.gdd.global.business.request.impl.OnRequestBusinessListener;
import com.hk1949.gdd.global.data.model.BusinessResponse;
import com.hk1949.gdd.home.healthmonitor.business.params.DeviceParamCreator;
import com.hk1949.gdd.home.healthmonitor.business.response.OnQueryBPListener;
import com.hk1949.gdd.home.healthmonitor.data.model.BloodPressure;
import com.hk1949.gdd.home.healthmonitor.data.net.BloodPressureUrl;
import com.hk1949.gdd.home.mysign.data.model.PageQueryParam;

import java.util.ArrayList;
import java.util.List;

public class BPRequester extends BusinessRequester {
    /**
     * The body holds personIdNo, doctorIdNo, pageCount and pageNo. obj must be non-null because
     * DeviceParamCreator reads both paging values from it.
     */
    public String queryBPData(String token, int personId, int doctorId,PageQueryParam obj,final OnQueryBPListener onQueryBPListener){
        String paramStr=dataParser.toDataStr(DeviceParamCreator.createQueryParams(personId,doctorId,obj));
        return asyncBusinessRequester.postViaHttp(BloodPressureUrl.queryBooldPressure(token), paramStr, new OnRequestBusinessListener() {
            @Override
            public void onBusinessSuccess(String response) {
                BusinessResponse businessResponse=dataParser.parseObject(response,BusinessResponse.class);
                if(businessResponse.success()){
                    String dataStr=dataParser.getValue(response,"data",String.class);
                    String arrayStr=dataParser.getValue(dataStr,"objectList",String.class);
                    List<BloodPressure> bloodPressures=dataParser.parseList(arrayStr,BloodPressure.class);
                    // A null from parseList becomes an empty list, so the listener can iterate the
                    // result without a null check.
                    if(bloodPressures==null){
                        bloodPressures=new ArrayList<BloodPressure>();
                    }
                    onQueryBPListener.onQueryBPSuccessListener(bloodPressures);
                }else{
                    // getErrorException receives the "message" field of the raw response, not a
                    // field inside "data".
                    onQueryBPListener.onQueryBPFailListener(getErrorException(dataParser.getValue(response,"message",String.class)));
                }
            }

            @Override
            public void onBusinessFail(Exception error) {
                onQueryBPListener.onQueryBPFailListener(error);
            }
        });
    }

    /**
     * Posts to the same endpoint as queryBPData, but the body replaces the doctor id with
     * startTime and endTime. The range is sent exactly as given, with no check that start is
     * before end.
     */
    public String queryBPCurveData(String token, int personId, PageQueryParam obj, long start,long end,final OnQueryBPListener onQueryBPListener){
        String paramStr=dataParser.toDataStr(DeviceParamCreator.createBPQueryParams(personId,obj,start,end));
        return asyncBusinessRequester.postViaHttp(BloodPressureUrl.queryBooldPressure(token), paramStr, new OnRequestBusinessListener() {
            @Override
            public void onBusinessSuccess(String response) {
                BusinessResponse businessResponse=dataParser.parseObject(response,BusinessResponse.class);
                if(businessResponse.success()){
                    String dataStr=dataParser.getValue(response,"data",String.class);
                    String arrayStr=dataParser.getValue(dataStr,"objectList",String.class);
                    List<BloodPressure> bloodPressures=dataParser.parseList(arrayStr,BloodPressure.class);
                    if(bloodPressures==null){
                        bloodPressures=new ArrayList<BloodPressure>();
                    }
                    onQueryBPListener.onQueryBPSuccessListener(bloodPressures);
                }else{
                    onQueryBPListener.onQueryBPFailListener(getErrorException(dataParser.getValue(response,"message",String.class)));
                }
            }

            @Override
            public void onBusinessFail(Exception error) {
                onQueryBPListener.onQueryBPFailListener(error);
            }
        });
    }
}
