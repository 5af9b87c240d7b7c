/*
 * Builds a ChatPerson for the signed-in doctor from the stored doctor record, for use as the local
 * side of a chat.
 */
package com.hk1949.gdd.im;

import com.hk1949.gdd.base.BaseApplication;
import com.hk1949.gdd.home.mysign.data.model.DoctorBean;
import com.hk1949.gdd.im.data.model.ChatPerson;
import com.hk1949.gdd.localstorage.UserManager;

public class IMUtil {

    /**
     * The signed-in doctor as a chat partner; all fields null when nobody is signed in.
     */
    public static ChatPerson getLocalPersonInfo() {
        ChatPerson person = new ChatPerson();
        // A fresh UserManager reads and parses the stored doctor JSON on each call.
        DoctorBean doctor = new UserManager(BaseApplication.getInstance()).getMainUser();
        if (doctor != null) {
            // The numeric doctor id becomes the string person id; for example, 42 becomes "42".
            person.setPersonId(String.valueOf(doctor.getDoctorIdNo()));
            person.setNickname(doctor.getPersonName());
            person.setAvatar(doctor.getPicPath());
            person.setPhone(doctor.getMobilePhone());
        }
        return person;
    }
}
