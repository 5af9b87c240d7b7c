/*
 * Holds one topic as parsed from the server, plus the counters the screen changes after the doctor
 * acts. The like count, the reply count and the liked flag have setters; the content, media and
 * author are read-only. Both lists start empty, and their getters hand out the live list, so a
 * caller that adds a reply changes the topic itself.
 */
package com.hk1949.gdd.bean;

import com.hk1949.gdd.home.mysign.data.model.DoctorBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题 (a topic of the doctors' circle), as the server sends it.
 */
public class TopicBean implements Serializable {
    private long friendsIdNo;
    private int doctorIdNo;
    private DoctorBean doctor;
    private String textContent;
    /**
     * "1" pictures, "2" video (urls holds the video, homePagePic its cover), "3" text only.
     */
    private String urlType;
    /**
     * Starts as an empty list, so reading it on a bean made with new needs no null check.
     */
    private List<String> urls = new ArrayList<>();
    private String homePagePic;
    private long createDateTime;
    private int like;
    private int replyCount;
    /**
     * Read through getIsLike and getIsReply rather than the isX form; isReply has no setter.
     */
    private boolean isLike;
    private boolean isReply;
    private List<Reply> replies = new ArrayList<>();

    public long getFriendsIdNo() {
        return friendsIdNo;
    }

    public int getDoctorIdNo() {
        return doctorIdNo;
    }

    public DoctorBean getDoctor() {
        return doctor;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getUrlType() {
        return urlType;
    }

    public List<String> getUrls() {
        return urls;
    }

    public String getHomePagePic() {
        return homePagePic;
    }

    public long getCreateDateTime() {
        return createDateTime;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean getIsReply() {
        return isReply;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    /**
     * 评论
     */
    public static class Reply implements Serializable {
        private long friendsIdNo;
        /**
         * Write-only here: it has a setter but no getter, unlike name and content.
         */
        private String userIdNo;
        private String name;
        private String content;

        public long getFriendsIdNo() {
            return friendsIdNo;
        }

        public void setFriendsIdNo(long friendsIdNo) {
            this.friendsIdNo = friendsIdNo;
        }

        public void setUserIdNo(String userIdNo) {
            this.userIdNo = userIdNo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
