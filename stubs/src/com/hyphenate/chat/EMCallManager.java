package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

/**
 * Stand-in for the Hyphenate IM SDK's EMCallManager. Calls need the device's microphone, camera
 * and the IM cloud, so placing one only checks the caller is signed in and the callee is named.
 */
public class EMCallManager {

    EMCallManager() {
    }

    public void makeVoiceCall(String username) throws HyphenateException {
        makeCall(username);
    }

    public void makeVideoCall(String username) throws HyphenateException {
        makeCall(username);
    }

    private void makeCall(String username) throws HyphenateException {
        if (EMClient.getInstance().getCurrentUser() == null) {
            throw new HyphenateException("User is not logged in");
        }
        if (username == null || username.isEmpty()) {
            throw new HyphenateException("invalid user name");
        }
    }
}
