package com.hk1949.gdd.im.data.model;

/**
 * A received chat message as the app hands it on: sender and receiver IM ids, time, the app's
 * message type (-1 when the text carries none), its text (or voice file), and the sender's
 * nickname and avatar.
 */
public class IMMessage {

    private String msgId;
    private String from;
    private String to;
    private long msgTime;
    private int type;
    private String content;
    private String nickname;
    private String avatar;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
}
