/*
 * Serializable holder of a chat partner's identity, with a getter and setter for each field. This
 * lets it travel as the "key_chat_with_person" extra of HKEaseMobChatActivity, and IMUtil fills it
 * for the signed-in doctor.
 */
package com.hk1949.gdd.im.data.model;

import java.io.Serializable;

/**
 * A chat partner (or the signed-in doctor): the app's person id, nickname, avatar URL and phone.
 */
public class ChatPerson implements Serializable {

    /**
     * The app's id, not the IM user name; IDConvertor turns "7" into "person_7" for IM.
     */
    private String personId;
    private String nickname;
    private String avatar;
    private String phone;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
