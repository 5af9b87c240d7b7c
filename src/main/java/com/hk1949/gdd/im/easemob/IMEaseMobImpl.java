package com.hk1949.gdd.im.easemob;

import android.content.Context;

import com.hk1949.gdd.factory.ToastFactory;
import com.hk1949.gdd.im.IMFactoryProxy;
import com.hk1949.gdd.im.IMUtil;
import com.hk1949.gdd.im.OnIMListener;
import com.hk1949.gdd.im.data.model.ChatPerson;
import com.hk1949.gdd.im.data.model.IMMessage;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's IM entry: signs the doctor in, holds the global message listener, caches the chat
 * partners' avatars and nicknames, and places audio/video calls.
 */
public class IMEaseMobImpl {

    private static IMEaseMobImpl instance;

    private Context applicationContext;
    private HKEaseMobMessageListener globalMessageListener;
    private final Map<String, String> avatars = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, String> nicknames = Collections.synchronizedMap(new HashMap<String, String>());

    private IMEaseMobImpl() {
    }

    public static synchronized IMEaseMobImpl getInstance() {
        if (instance == null) {
            instance = new IMEaseMobImpl();
        }
        return instance;
    }

    public static IMEaseMobImpl getInstance(Context context) {
        IMEaseMobImpl impl = getInstance();
        if (impl.applicationContext == null && context != null) {
            impl.applicationContext = context.getApplicationContext();
        }
        return impl;
    }

    /**
     * Run once at app start: registers a new global message listener for this application (in
     * place of an earlier one) and signs the signed-in doctor into IM.
     */
    public synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
        EMChatManager chatManager = EMClient.getInstance().chatManager();
        if (globalMessageListener != null) {
            chatManager.removeMessageListener(globalMessageListener);
        }
        globalMessageListener = new HKEaseMobMessageListener(applicationContext, null);
        chatManager.addMessageListener(globalMessageListener);
        login();
    }

    /**
     * Signs the signed-in doctor into IM as "doctor_&lt;id&gt;"; nothing when nobody is signed in.
     */
    public void login() {
        String doctorId = IMUtil.getLocalPersonInfo().getPersonId();
        if (doctorId == null) {
            return;
        }
        String imId = IMFactoryProxy.getInstance().getIDConvertor().hkToIMofDoctor(doctorId);
        if (!imId.equals(EMClient.getInstance().getCurrentUser())) {
            EMClient.getInstance().login(imId, "", null);
        }
    }

    public synchronized HKEaseMobMessageListener getGlobalMessageListener() {
        if (globalMessageListener == null) {
            globalMessageListener = new HKEaseMobMessageListener(applicationContext, null);
        }
        return globalMessageListener;
    }

    public void setOnIMListener(OnIMListener onIMListener) {
        getGlobalMessageListener().setOnIMListener(onIMListener);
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
        String nickname = nicknames.get(imId);
        return nickname != null ? nickname : imId;
    }

    public IMMessage createMessage(EMMessage message) {
        IMMessage result = new IMMessage();
        result.setMsgId(message.getMsgId());
        result.setFrom(message.getFrom());
        result.setTo(message.getTo());
        result.setMsgTime(message.getMsgTime());
        result.setType(HKEaseMobUtil.getHKMessageType(message));
        if (message.getBody() instanceof EMTextMessageBody) {
            result.setContent(((EMTextMessageBody) message.getBody()).getMessage());
        } else if (message.getBody() instanceof EMVoiceMessageBody) {
            result.setContent(((EMVoiceMessageBody) message.getBody()).getLocalUrl());
        }
        result.setNickname(message.getStringAttribute("nickname", getNickname(message.getFrom())));
        result.setAvatar(message.getStringAttribute("avatar", getAvatar(message.getFrom())));
        return result;
    }

    public void startAudioSingleChat(String username, ChatPerson chatPerson) {
        startCall(username, chatPerson, false);
    }

    public void startVideoSingleChat(String username, ChatPerson chatPerson) {
        startCall(username, chatPerson, true);
    }

    private void startCall(String username, ChatPerson chatPerson, boolean video) {
        String name = chatPerson != null && chatPerson.getNickname() != null ? chatPerson.getNickname() : getNickname(username);
        try {
            if (video) {
                EMClient.getInstance().callManager().makeVideoCall(username);
            } else {
                EMClient.getInstance().callManager().makeVoiceCall(username);
            }
            ToastFactory.showToast(applicationContext, (video ? "视频" : "语音") + "呼叫 " + name);
        } catch (HyphenateException e) {
            ToastFactory.showToast(applicationContext, "呼叫失败：" + e.getDescription());
        }
    }
}
