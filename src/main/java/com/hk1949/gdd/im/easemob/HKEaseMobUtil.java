/*
 * Builds and sends outgoing chat messages and classifies incoming ones by the app's own message
 * type. Most outgoing messages are a ChatMessage wrapper, carrying a numeric type and a payload,
 * serialized to JSON as the text body. Each also carries the local user's nickname and avatar as
 * attributes. Sending goes to the chat fragment when one is given. Otherwise sendMessage hands it
 * to the SDK, and after a successful send it posts a copy of the message to the app server.
 * Incoming messages are classified by parsing that JSON and reading its "type" field.
 */
package com.hk1949.gdd.im.easemob;

import com.hk1949.baselib.dataparse.DataParser;
import com.hk1949.baselib.dataparse.DataParserFactory;
import com.hk1949.baselib.dataparse.json.GenericTypeWrapper;
import com.hk1949.gdd.im.IMUtil;
import com.hk1949.gdd.im.data.model.ChatMessage;
import com.hk1949.gdd.im.data.model.ChatPerson;
import com.hk1949.gdd.im.data.model.UrlMessage;
import com.hk1949.gdd.im.data.net.MessageUrl;
import com.hk1949.request.JsonRequestProxy;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 环信SDK工具类
 */
public class HKEaseMobUtil {

    /**
     * 发送云消息
     */
    public static void sendHKCloudMessage(
            HKEaseMobChatFragment fragment,
            String toChatUsername, UrlMessage msg,String token) {
        // The serialized wrapper is both the message body and msgJson, the copy that sendMessage
        // stores on the server.
        DataParser dataParser = DataParserFactory.getDataParser();
        ChatMessage<UrlMessage> chatMessage = new ChatMessage<>();
        // Cloud messages always use type 5, the value isCloudMessage checks, and are always sent
        // as one-to-one chat.
        chatMessage.setType(5);
        chatMessage.setData(msg);
        EMMessage message = EMMessage.createTxtSendMessage(dataParser.toDataStr(chatMessage), toChatUsername);
        ChatPerson localPerson = IMUtil.getLocalPersonInfo();
        message.setAttribute("nickname", localPerson.getNickname());
        message.setAttribute("avatar", localPerson.getAvatar());
        String msgJson = dataParser.toDataStr(chatMessage);
        // A null fragment sends straight through the SDK with the token. A fragment instead takes
        // the message without the token, leaving sending to it.
        if (fragment == null) {
            sendMessage(message, false,token,msgJson);
        } else {
            fragment.sendMessage(message, false,msgJson);
        }
    }
    /**
     * 发送链接消息
     */
    public static void sendHKUrlMessage(HKEaseMobChatFragment fragment, int txtType,
                                        boolean isDelete, String toChatUsername, UrlMessage msg,boolean isGroup,String token) {
        DataParser dataParser = DataParserFactory.getDataParser();
        ChatMessage<UrlMessage> chatMessage = new ChatMessage<>();
        chatMessage.setType(txtType);
        chatMessage.setData(msg);
        EMMessage message = EMMessage.createTxtSendMessage(dataParser.toDataStr(chatMessage), toChatUsername);
        // Without this, the message stays a one-to-one chat.
        if (isGroup) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        ChatPerson localPerson = IMUtil.getLocalPersonInfo();
        message.setAttribute("nickname", localPerson.getNickname());
        message.setAttribute("avatar",localPerson.getAvatar());
        String msgJson = dataParser.toDataStr(chatMessage);
        if (fragment == null) {
            sendMessage(message, isDelete,token,msgJson);
        } else {
            fragment.sendMessage(message, isDelete,msgJson);
        }
        // Removal also happens here, right after the send is handed off. On the direct path,
        // sendMessage's callback removes the same message id again after success or failure.
        if (isDelete) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
            conversation.removeMessage(message.getMsgId());
        }
    }

    /**
     * 发送文本消息
     */
    public static void sendHKTextMessage(
            HKEaseMobChatFragment fragment,
            String toChatUsername, int chatType, boolean isDelete,
            String content,String token) {
        DataParser dataParser = DataParserFactory.getDataParser();
        ChatMessage<String> chatMessage = new ChatMessage<>();
        chatMessage.setType(0);
        chatMessage.setData(content);

        // For this recipient, the plain content is sent instead of the JSON wrapper, and the
        // chatType argument is ignored. msgJson still holds the wrapped form, so the server copy
        // differs from what was sent.
        if(toChatUsername.equals("client01")){
            EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
            ChatPerson localPerson = IMUtil.getLocalPersonInfo();
            message.setAttribute("nickname",localPerson.getNickname());
            message.setAttribute("avatar", localPerson.getAvatar());
            // Adds a "weichat" attribute holding a visitor object with the local nickname and
            // phone. If building the JSON fails, the message is still sent without this attribute.
            try {
                JSONObject visitor = new JSONObject();
                JSONObject visitor_attr = new JSONObject();
                visitor_attr.put("userNickname",localPerson.getNickname());
                visitor_attr.put("phone",localPerson.getPhone());
                visitor.put("visitor", visitor_attr);
                message.setAttribute("weichat",visitor);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String msgJson = dataParser.toDataStr(chatMessage);
            if (fragment == null) {
                sendMessage(message, isDelete,token,msgJson);
            } else {
                fragment.sendMessage(message, isDelete,msgJson);
            }
            return;
        }
        // The normal path sends the JSON wrapper with type 0, the plain-text type.
        EMMessage message = EMMessage.createTxtSendMessage(dataParser.toDataStr(chatMessage), toChatUsername);
        // 2 = group chat
        if (chatType == 2) {
             // The caller's value 2 selects group chat; any other value leaves a one-to-one chat.
             message.setChatType(EMMessage.ChatType.GroupChat);
        }
        ChatPerson localPerson = IMUtil.getLocalPersonInfo();
        message.setAttribute("nickname",localPerson.getNickname());
        message.setAttribute("avatar", localPerson.getAvatar());
        String msgJson = dataParser.toDataStr(chatMessage);
        if (fragment == null) {
            sendMessage(message, isDelete,token,msgJson);
        } else {
            fragment.sendMessage(message, isDelete,msgJson);
        }
    }

    /**
     * 判断是否是链接消息
     */
    public static boolean isUrlMessage(EMMessage message) {
        // Each predicate below compares getHKMessageType with one fixed code. Non-text or
        // unparsable messages give -1 and match none.
        return getHKMessageType(message) == 4;
    }

    /**
     * 判断是否是对话邀请消息
     */
    public static boolean isQuestonMessage(EMMessage message) {
        return getHKMessageType(message) == 6;
    }

    /**
     * 判断是否是打卡邀请消息
     */
    public static boolean isHealthMessage(EMMessage message) {
        return getHKMessageType(message) == 7;
    }

    /**
     * 判断是否是收藏消息
     */
    public static boolean isFavoriteMessage(EMMessage message) {
        return getHKMessageType(message) == 8;
    }
    /**
     * 判断是否是云消息
     */
    public static boolean isCloudMessage(EMMessage message) {
        return getHKMessageType(message) == 5;
    }
    /**
     * 判断是否是治疗计划消息
     */
    public static boolean isPlanMessage(EMMessage message) {
        return getHKMessageType(message) == 9;
    }
    /**
     * 判断是否是健康宣教消息
     */
    public static boolean isInfoMessage(EMMessage message) {
        return getHKMessageType(message) == 10;
    }
    /**
     * 判断是否是化验报告消息
     */
    public static boolean isReportMessage(EMMessage message) {
        return getHKMessageType(message) == 11;
    }
    /**
     * 判断是否是随访计划消息
     */
    public static boolean isMonitorMessage(EMMessage message) {
        return getHKMessageType(message) == 12;
    }
    /**
     * 判断是否是服药计划消息
     */
    public static boolean isDrugMessage(EMMessage message) {
        return getHKMessageType(message) == 13;
    }
    /**
     * 获取链接消息
     */
    public static UrlMessage getUrlMessage(EMMessage message) {
        // The message must be text and its body must parse as a ChatMessage wrapper of UrlMessage,
        // or the cast or parse fails.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        String json = txtBody.getMessage();
        ChatMessage<UrlMessage> result = DataParserFactory.getDataParser().parseObject(
                    json,
                    new GenericTypeWrapper<ChatMessage<UrlMessage>>() {
                    }.getType()
            );
        return result.getData();
    }

    /**
     * 获取消息实际类型
     */
    public static int getHKMessageType(EMMessage message) {
        // -1 stays the result for non-text messages, bodies that are not JSON objects, and objects
        // with no integer "type". Example: the body {"type":4,...} returns 4.
        int type = -1;
        if (message.getType() == EMMessage.Type.TXT) {
            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            String json = txtBody.getMessage();
            try {
                JSONObject obj = new JSONObject(json);
                type = obj.getInt("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return type;
        }
        return type;
    }

    /**
     * 发送消息
     * @param isDelete 是否发送之后删除
     */
    private static void sendMessage(final EMMessage message, final boolean isDelete,final String token,final String msgJson) {
        // A null message is ignored, so no callback is set and nothing is sent.
        if (message == null) {
            return;
        }
        // The callback is attached before sending so that the SDK's status events for this send
        // reach it.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // The server record is posted only after a successful send; failures are not
                // recorded.
                JsonRequestProxy rq_msg = new JsonRequestProxy(MessageUrl.saveChatRecord(token));
                if (isDelete) {
                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getTo());
                    conversation.removeMessage(message.getMsgId());
                }
                JSONObject msg_new = new JSONObject();
                try {
                    msg_new.put("timestamp",message.getMsgTime());
                    msg_new.put("from",message.getFrom());
                    msg_new.put("to",message.getTo());
                    msg_new.put("msg_id",message.getMsgId());
                    // Chat types other than single and group chat get an empty string.
                    String chat_type = "";
                    if(message.getChatType()== EMMessage.ChatType.Chat){
                        chat_type = "chat";
                    } else if(message.getChatType() == EMMessage.ChatType.GroupChat){
                        chat_type = "groupchat";
                    }
                    msg_new.put("chat_type",chat_type);
                    JSONObject payload = new JSONObject();
                    JSONObject body = new JSONObject();
                    JSONObject temp = new JSONObject();
                    JSONObject ext = new JSONObject();
                    JSONArray bodies = new JSONArray();
                    body.put("type", "txt");
                    // The payload stores the ChatMessage wrapper, not necessarily the sent body,
                    // as the plain content sent to client01 shows.
                    body.put("msg",msgJson);
                    bodies.put(body);
                    payload.put("bodies",bodies);
                    msg_new.put("payload",payload);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If any put fails, the partly filled object is still posted.
                rq_msg.post(msg_new);
            }

            @Override
            public void onError(int code, String error) {
                // On failure, a message marked for deletion is removed locally too, so it does not
                // remain in the conversation.
                if (isDelete) {
                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getTo());
                    conversation.removeMessage(message.getMsgId());
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

}
