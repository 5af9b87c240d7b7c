package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate IM SDK's EMChatManager: the conversations, kept in memory, and the
 * message listeners. A sent message is stored in the conversation with its receiver (or group)
 * and its status callback is told the outcome at once; it fails while no IM user is signed in or
 * when it has no receiver.
 * deliverMessages is the stand-in's peer side: messages sent to this client arrive through it.
 */
public class EMChatManager {

    private final Map<String, EMConversation> conversations = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    /**
     * @return the conversation with a user or group, or null when there is none yet
     */
    public EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public Map<String, EMConversation> getAllConversations() {
        synchronized (conversations) {
            return new LinkedHashMap<>(conversations);
        }
    }

    public void sendMessage(EMMessage message) {
        conversationOf(message.getTo(), message.getChatType()).insertMessage(message, false);
        EMCallBack callback = message.getMessageStatusCallback();
        if (EMClient.getInstance().getCurrentUser() == null) {
            fail(message, callback, 201, "User is not logged in");
            return;
        }
        if (message.getTo() == null || message.getTo().isEmpty()) {
            fail(message, callback, 500, "invalid recipient");
            return;
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void fail(EMMessage message, EMCallBack callback, int code, String error) {
        message.setStatus(EMMessage.Status.FAIL);
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * The peer side: messages from other users (made with EMMessage.createReceiveMessage) arrive
     * here; each is stored unread in its conversation (the sender's, or the group's), then every
     * registered listener receives the batch.
     */
    public void deliverMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            String id = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
            message.setStatus(EMMessage.Status.SUCCESS);
            conversationOf(id, message.getChatType()).insertMessage(message, true);
        }
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(new ArrayList<>(messages));
        }
    }

    private EMConversation conversationOf(String id, EMMessage.ChatType chatType) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null) {
                conversation = new EMConversation(id, chatType == EMMessage.ChatType.GroupChat
                        ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }
}
