package com.hyphenate.easeui.domain;

/**
 * Stand-in for the old EaseUI kit's EaseUser: an IM user as a profile provider gives it.
 */
public class EaseUser {

    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
