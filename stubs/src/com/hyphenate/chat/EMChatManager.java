package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate IM SDK's EMChatManager: the conversations, in memory, and the
 * message listeners. A sent message is stored in the conversation with its receiver (or group)
 * and its status callback is told at once: it fails while no IM user is signed in or when it has
 * no receiver. deliverMessages is the peer side: messages sent to this client arrive through it.
 */
public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    /**
     * @return the conversation with a user or group, or null when there is none yet
     */
    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    public void sendMessage(EMMessage message) {
        conversationOf(message.getTo(), message.getChatType()).insertMessage(message, false);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback == null) {
            return;
        }
        if (EMClient.getInstance().getCurrentUser() == null) {
            callback.onError(201, "User is not logged in");
        } else if (message.getTo() == null || message.getTo().isEmpty()) {
            callback.onError(500, "invalid recipient");
        } else {
            callback.onSuccess();
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * The peer side: messages from other users (made with EMMessage.createReceiveMessage) are
     * stored unread in their conversation (the sender's, or the group's), then every registered
     * listener receives the batch.
     */
    public void deliverMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
            conversationOf(group ? message.getTo() : message.getFrom(), message.getChatType()).insertMessage(message, true);
        }
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(new ArrayList<>(messages));
        }
    }

    private synchronized EMConversation conversationOf(String id, EMMessage.ChatType chatType) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, chatType == EMMessage.ChatType.GroupChat
                    ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat);
            conversations.put(id, conversation);
        }
        return conversation;
    }
}
