/*
 * Builds the addresses of invitation pages on the resource host. Each address ends in a doctorIdNo
 * query taken from the stored user, so a shared link names the inviting doctor.
 */
package com.hk1949.gdd.mine.doctorbasicinfo.data.net;

import com.hk1949.gdd.base.BaseApplication;
import com.hk1949.gdd.global.data.net.ServiceHost;
import com.hk1949.gdd.localstorage.UserManager;

/**
 * Invitation pages shared from "mine"; each carries the inviting doctor's id.
 */
public class InvitePatientUrl {

    private static String getInviteUrl(String page) {
        // The id is read on every call, so the link follows whichever doctor is stored now. For
        // inviteDoctor.html and id 42 the result ends in
        // /assistantweb/invite/inviteDoctor.html?doctorIdNo=42.
        int doctorIdNo = new UserManager(BaseApplication.getInstance()).getDoctorIdNo();
        return ServiceHost.getResHostAddress() + "/assistantweb/invite/" + page + "?doctorIdNo=" + doctorIdNo;
    }

    /**
     * 邀请医生
     */
    public static String inviteDoctor() {
        return getInviteUrl("inviteDoctor.html");
    }

    /**
     * 邀请患者
     */
    public static String invitePatient() {
        return getInviteUrl("invitePatient.html");
    }
}
