/*
 * Mutable content of a link-like chat message, carried in ChatMessage's data. When that data is a
 * JSON object, EaseChatFragment.getMessageText shows its "title" field in the chat list.
 */
package com.hk1949.gdd.im.data.model;

/**
 * Content of a link-like chat message (link, questionnaire, plan, report, cloud, ...).
 */
public class UrlMessage {

    private String title;
    private String content;
    private String targetURL;
    private String cloudNum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetURL() {
        return targetURL;
    }

    public void setTargetURL(String targetURL) {
        this.targetURL = targetURL;
    }

    public void setCloudNum(String cloudNum) {
        this.cloudNum = cloudNum;
    }
}
