package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Hyphenate IM SDK's EMMessage: one chat message with its sender, receiver (a
 * user or a group), time, body and extension attributes. Send messages come from the create*Send*
 * factories (from = the signed-in IM user); received ones from createReceiveMessage (the peer side).
 */
public class EMMessage {

    public enum Type {
        TXT, VOICE
    }

    public enum ChatType {
        Chat, GroupChat
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        CREATE, SUCCESS, FAIL
    }

    private final Type type;
    private final Direct direct;
    private final String msgId = UUID.randomUUID().toString();
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private EMMessageBody body;
    private EMCallBack messageStatusCallback;
    private volatile Status status = Status.CREATE;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return createSendMessage(Type.TXT, new EMTextMessageBody(content), username);
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        return createSendMessage(Type.VOICE, new EMVoiceMessageBody(new File(filePath), timeLength), username);
    }

    /**
     * A message as another user sends it; give it from, to and a body, then deliver it through
     * EMChatManager.deliverMessages.
     */
    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    private static EMMessage createSendMessage(Type type, EMMessageBody body, String username) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = username;
        message.body = body;
        return message;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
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

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }

    public synchronized void setAttribute(String key, String value) {
        putAttribute(key, value);
    }

    public synchronized void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    /**
     * A JSON attribute is kept as its text, so later changes to the object do not reach the message.
     */
    public synchronized void setAttribute(String key, JSONObject value) {
        putAttribute(key, value == null ? null : value.toString());
    }

    private void putAttribute(String key, String value) {
        if (value == null) {
            attributes.remove(key);
        } else {
            attributes.put(key, value);
        }
    }

    public synchronized String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public synchronized boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public synchronized JSONObject getJSONObjectAttribute(String key) throws HyphenateException {
        Object value = attributes.get(key);
        try {
            if (value instanceof String) {
                return new JSONObject((String) value);
            }
        } catch (JSONException e) {
            // not JSON: reported below like a missing attribute
        }
        throw new HyphenateException(500, "no JSON attribute " + key);
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", type:" + type + ", body:" + body + "}";
    }
}
