/*
 * Builds the person-detail request URL by joining the health-manager API base, path segments, the
 * patient ID and the token query parameter.
 */
package com.hk1949.gdd.im.extend.patientinfo.data.net;

import com.hk1949.gdd.url.URL;

public class PatientInfoUrl extends URL{

    public static String queryPatientInfo(String personIDNo, String token){
        return getHealthManagerAPI()+getSeparator()+"person"+getSeparator()
                +"getPersonDetail"+"/"+personIDNo+"?token="+token;
    }
}
