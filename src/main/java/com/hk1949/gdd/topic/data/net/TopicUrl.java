/*
 * Builds the topic endpoint URLs: each method joins the health manager API base, the separator, a
 * fixed path and the caller's token as a query parameter, returning a plain string for request
 * objects such as the one in MyTopicActivity.
 */
package com.hk1949.gdd.topic.data.net;

import com.hk1949.gdd.url.URL;

public class TopicUrl extends URL {

    /**
     * 查询话题
     */
    public static String queryTopic(String token) {
        return getHealthManagerAPI() + getSeparator() + "friendscircle/query?token=" + token;
    }

    /*
        点赞（取消点赞）
     */
    public static String saveLikeOrDel(String token) {
        return getHealthManagerAPI() + getSeparator() + "doctorfriendscirclelike/saveOrDel?token=" + token;
    }

    /*
        保存评论
     */
    public static String saveComments(String token) {
        return getHealthManagerAPI() + getSeparator() + "friendsreply/saveComments?token=" + token;
    }

    /**
     * 发送话题
     */
    public static String sendTopic(String token) {
        return getHealthManagerAPI() + getSeparator() + "friendscircle/save?token=" + token;
    }

    /*
        医生查询自己的话题
     */
    public static String queryMyTopic(String token) {
        return getHealthManagerAPI() + getSeparator() + "friendscircle/queryDoctor?token=" + token;
    }

    /*
        删除话题，路径中拼接话题ID
     */
    public static String deleteMyTopic(long friendsIdNo,String token) {
        // The topic ID goes into the path, not the query; for ID 7 the path part is
        // friendscircle/del/7?token= followed by the token.
        return getHealthManagerAPI() + getSeparator() + "friendscircle/del/" + friendsIdNo + "?token=" + token;
    }
}
