/*
 * Builds the endpoint where EaseChatFragment records sent chat messages, with the token as a query
 * parameter.
 */
package com.hk1949.gdd.im.data.net;

import com.hk1949.gdd.url.URL;

public class MessageUrl extends URL {

    /**
     * 保存聊天记录
     */
    public static String saveChatRecord(String token) {
        return getHealthManagerAPI() + getSeparator() + "message/saveChatRecord?token=" + token;
    }
}
