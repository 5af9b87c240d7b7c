package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

/**
 * Stand-in for the Hyphenate IM SDK's EMCallManager. Audio and video calls need the device's
 * microphone and camera and the IM cloud, so this only keeps the last call that was placed (callee
 * and kind).
 */
public class EMCallManager {

    public enum CallType {
        VOICE, VIDEO
    }

    private String callee;
    private CallType callType;

    EMCallManager() {
    }

    public synchronized void makeVoiceCall(String username) throws HyphenateException {
        makeCall(username, CallType.VOICE);
    }

    public synchronized void makeVideoCall(String username) throws HyphenateException {
        makeCall(username, CallType.VIDEO);
    }

    private void makeCall(String username, CallType type) throws HyphenateException {
        if (EMClient.getInstance().getCurrentUser() == null) {
            throw new HyphenateException(201, "User is not logged in");
        }
        if (username == null || username.isEmpty()) {
            throw new HyphenateException(101, "invalid user name");
        }
        callee = username;
        callType = type;
    }

    /**
     * @return the user last called, or null when there was no call
     */
    public synchronized String getCurrentCallUsername() {
        return callee;
    }

    public synchronized CallType getCallType() {
        return callType;
    }
}
