package com.hk1949.gdd.module.message.bean;

import java.io.Serializable;

/**
 * A link to send into a chat: id, title, URL and content. fromType 1 = health education.
 */
public class UrlSendBean implements Serializable {
    private String ID;
    private String title;
    private String URL;
    private String content;
    private int fromType;

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }

    public String getURL() {
        return URL;
    }

    public String getContent() {
        return content;
    }

    public int getFromType() {
        return fromType;
    }
}
