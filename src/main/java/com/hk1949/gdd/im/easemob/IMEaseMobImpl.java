/*
 * Process-wide singleton for IM work. init registers the global message listener, and concurrent
 * maps cache avatars and nicknames keyed by IM id. createMessage turns an EMMessage into the app's
 * IMMessage. startCall places voice or video calls and reports them with a toast. The chat screens
 * read nicknames from here, so a name is only shown once putNickname has stored it.
 */
package com.hk1949.gdd.im.easemob;

import android.content.Context;

import com.hk1949.gdd.factory.ToastFactory;
import com.hk1949.gdd.im.data.model.ChatPerson;
import com.hk1949.gdd.im.data.model.IMMessage;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's IM entry: the global message listener, the chat partners' avatars and nicknames, and
 * audio/video calls. The doctor is signed into IM by the sign-in (not part of this code).
 */
public class IMEaseMobImpl {

    private static IMEaseMobImpl instance;

    private Context applicationContext;
    private HKEaseMobMessageListener globalMessageListener;
    /**
     * ConcurrentHashMap rejects null keys and values, so putAvatar or putNickname with a null
     * argument throws NullPointerException.
     */
    private final Map<String, String> avatars = new ConcurrentHashMap<>();
    private final Map<String, String> nicknames = new ConcurrentHashMap<>();

    /**
     * Lazily created under the class lock. The first caller's application context is kept, and
     * later calls ignore the context they pass.
     */
    public static synchronized IMEaseMobImpl getInstance(Context context) {
        if (instance == null) {
            instance = new IMEaseMobImpl();
            instance.applicationContext = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Run at app start: registers the global message listener of this application (in place of
     * an earlier one).
     */
    public void init(Context context) {
        applicationContext = context.getApplicationContext();
        // Removing the previous listener before adding the new one keeps repeated init calls from
        // stacking global listeners.
        EMClient.getInstance().chatManager().removeMessageListener(globalMessageListener);
        globalMessageListener = new HKEaseMobMessageListener(applicationContext, null);
        EMClient.getInstance().chatManager().addMessageListener(globalMessageListener);
    }

    public HKEaseMobMessageListener getGlobalMessageListener() {
        return globalMessageListener;
    }

    public void putAvatar(String imId, String avatar) {
        avatars.put(imId, avatar);
    }

    public void putNickname(String imId, String nickname) {
        nicknames.put(imId, nickname);
    }

    public String getAvatar(String imId) {
        return avatars.get(imId);
    }

    /**
     * @return the cached nickname, or the IM id when none is known
     */
    public String getNickname(String imId) {
        // An unknown id "person_7" returns "person_7", so callers always get a displayable string
        // for a non-null id.
        return nicknames.containsKey(imId) ? nicknames.get(imId) : imId;
    }

    public IMMessage createMessage(EMMessage message) {
        // The type comes from HKEaseMobUtil and the content is the same text the chat list shows.
        return new IMMessage(message.getFrom(), HKEaseMobUtil.getHKMessageType(message), EaseChatFragment.getMessageText(message));
    }

    public void startAudioSingleChat(String username, ChatPerson chatPerson) {
        startCall(username, chatPerson, false);
    }

    public void startVideoSingleChat(String username, ChatPerson chatPerson) {
        startCall(username, chatPerson, true);
    }

    private void startCall(String username, ChatPerson chatPerson, boolean video) {
        try {
            if (video) {
                EMClient.getInstance().callManager().makeVideoCall(username);
            } else {
                EMClient.getInstance().callManager().makeVoiceCall(username);
            }
            // The toast confirms the call was placed, for example "视频呼叫 " followed by the
            // nickname. A given ChatPerson's nickname wins, even when it is null.
            ToastFactory.showToast(applicationContext, (video ? "视频" : "语音") + "呼叫 "
                    + (chatPerson != null ? chatPerson.getNickname() : getNickname(username)));
        } catch (HyphenateException e) {
            // A failed call is reported only by a toast with the IM error description; nothing is
            // thrown.
            ToastFactory.showToast(applicationContext, "呼叫失败：" + e.getDescription());
        }
    }
}
