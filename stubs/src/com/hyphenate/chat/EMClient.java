package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate IM SDK's EMClient (the real SDK loads Android-only native libraries
 * and needs its cloud): the one IM client of the app, holding the signed-in IM user and the chat,
 * group and call managers, all kept in memory.
 */
public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMCallManager callManager = new EMCallManager();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    /**
     * Signs the IM user in (the stand-in keeps no passwords).
     */
    public void login(String username, String password) {
        currentUser = username;
    }

    /**
     * @return the signed-in IM user, or null before login
     */
    public String getCurrentUser() {
        return currentUser;
    }
}
