package com.hyphenate.easeui.domain;

/**
 * Stand-in for the old EaseUI kit's EaseUser: an IM user's name, nickname and avatar.
 */
public class EaseUser {

    private final String username;
    private String nickname;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /**
     * @return the nickname, or the user name when none is set
     */
    public String getNickname() {
        return nickname != null ? nickname : username;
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
}
