package com.hk1949.gdd.home.healthmonitor.data.net;

import com.hk1949.gdd.global.data.net.ServiceHost;

public class RawResourcesUrl {

    /**
     * These pages come from the resource host, not the API host, under /assistantweb/.
     */
    private static String getResBaseUrl(){
        return ServiceHost.getResHostAddress() + "/assistantweb/";
    }

    /**
     * 获取知识库药品详情的网址
     * @param drugId 药品的id
     * @return
     */
    public static String getDrugDetailURL(int drugId){
        // The int id is turned into its decimal text, e.g. 12 gives drugDetail.html?id=12.
        return getResBaseUrl() + "drugDetail.html?id="+drugId;
    }
    /**
     * 获取知识库疾病详情的网址
     * @param diseaseId
     * @return
     */
    public static String getDiseaseDetailURL(String diseaseId){
        return getResBaseUrl() + "diseaseDetail.html?id="+diseaseId;
    }

    /**
     * 获取知识库课程详情的网址
     * @param id 课程的id
     * @return 课程的页面路径
     */
    public static String getItemDetailURL(String id){
        return getResBaseUrl() + "itemDetail.html?id="+id;
    }
    /**
     * 获取医疗案例详情的网址
     * @param clinicCaseId
     * @return
     */
    public static String getClinicCaseDetail(String clinicCaseId){
        return getResBaseUrl() + "clinicCaseDetail.html?id="+clinicCaseId;
    }

    /**
     * 查看设备监测数据的详情
     * @param id
     * @return
     */
    public static String queryDetailExams(String id){
        return getResBaseUrl() + "detail/phyExamDetail.html?id="+id;
    }

    /**
     * 获取后台数据返回的报告链接
     * @param token  请求参数：令牌
     * @param personId  请求参数：患者的id
     * @param doctorIdNo  请求参数：医生的id
     * @param queryType  请求参数：查询方式 1：按报告 2：按机构
     * @param reportType  请求参数:请求的报告类型 ，1：血压 2：血糖 3：体脂 4：心电
     * @param from  请求参数：开始时间
     * @param to  请求参数：结束时间
     * @return 报告的链接地址
     */
    public static String getDeviceDataReport(String token, int personId, int doctorIdNo, int queryType, int reportType, long from, long to){
        // The URL order differs from the parameter order: reportType first, token last. personId
        // is sent as userId; reportType is 1 for blood pressure, 2 for blood sugar, 3 for body
        // fat, 4 for ECG.
        return getResBaseUrl() + "detail/dataReport.html?reportType="+reportType+"&userId="+personId+"&queryType="+queryType+
                "&from="+from+"&to="+to+"&doctorIdNo="+doctorIdNo+"&token="+token;
    }

    /**
     * 获取后台数据返回的徽章链接
     * @param token  请求参数：令牌
     * @param personId  请求参数：患者的id
     * @param queryType  请求参数：查询方式
     * @param reportType 请求参数：监测数据类型
     * @param from  请求参数：开始时间
     * @param to  请求参数：结束时间
     * @return 链接地址
     */
    public static String getDeviceDataBadge(String token, int personId, int queryType, int reportType, long from, long to){
        // personId is sent as userId here too, and doctorIdNo is not part of this URL.
        return getResBaseUrl() + "detail/badgeInfo.html?userId="+personId+"&queryType="+queryType+
                "&from="+from+"&to="+to+"&token="+token+"&reportType="+reportType;
    }

    /**
     * Maps a string type code to a detail page URL. An unmatched or null-free unknown code returns
     * the empty string. Case 4 gives the course detail page of id.
     */
    public static String getTypeUrl(String type, int id) {
        String url = "";
        switch (type) {
            case "1":// 药品详情
                url = RawResourcesUrl.getDrugDetailURL(id);
                break;
            case "2":// 疾病详情
                // Disease and clinic-case pages take string ids, so the int is concatenated into
                // its decimal text.
                url = RawResourcesUrl.getDiseaseDetailURL(id +"");
                break;
            case "3":// 医疗案例详情
                url = RawResourcesUrl.getClinicCaseDetail(id +"");
                break;
            case "4":// 课程详情
                url = RawResourcesUrl.getItemDetailURL(id +"");
                break;
        }
        return url;
    }
}
