/*
 * Builds the request maps that the health-monitor requesters serialize and post. Each method puts
 * the person id under "personIdNo" plus the page size and page number from the given
 * PageQueryParam, and the variants add a doctor id or a time range.
 */
package com.hk1949.gdd.home.healthmonitor.business.params;

import com.hk1949.gdd.business.params.ParamCreator;
import com.hk1949.gdd.home.mysign.data.model.PageQueryParam;

import java.util.HashMap;
import java.util.Map;

public class DeviceParamCreator extends ParamCreator {
    /**
     * Produces three entries. pageQueryParam must not be null, since both page getters are called
     * on it.
     */
    public static Map<String,Object> createQueryParams(int personId, PageQueryParam pageQueryParam){
        Map<String,Object> params=new HashMap<>();
        params.put("personIdNo",personId);
        params.put("pageCount",pageQueryParam.getPageCount());
        params.put("pageNo",pageQueryParam.getPageNo());
        return params;
    }

    public static Map<String,Object> createQueryParams(int personId, int doctorIdNo, PageQueryParam pageQueryParam){
        Map<String,Object> params=new HashMap<>();
        params.put("personIdNo",personId);
        params.put("doctorIdNo",doctorIdNo);
        params.put("pageCount",pageQueryParam.getPageCount());
        params.put("pageNo",pageQueryParam.getPageNo());
        return params;
    }

    /**
     * start and end go in unchanged as "startTime" and "endTime", with no check that start comes
     * before end.
     */
    public static Map<String,Object> createBPQueryParams(int personId, PageQueryParam pageQueryParam,long start,long end){
        Map<String,Object> params=new HashMap<>();
        params.put("personIdNo",personId);
        params.put("pageCount",pageQueryParam.getPageCount());
        params.put("pageNo",pageQueryParam.getPageNo());
        params.put("startTime",start);
        params.put("endTime",end);
        return params;
    }
}
