package com.hk1949.gdd.im.easemob;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.im.data.net.MessageUrl;
import com.hk1949.gdd.widget.CommonTitle;
import com.hk1949.request.JsonRequestProxy;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat screen base: the messages of the conversation with toChatUsername (a user, or a group when
 * chatType is 2), the voice recorder and the input menu. Arguments: "userId", "chatType" (1 single,
 * 2 group). Sent messages are recorded on the server once the IM service accepts them.
 */
public class EaseChatFragment extends Fragment {

    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    protected String toChatUsername;
    protected int chatType;
    protected CommonTitle titleBar;
    protected ListView messageList;
    protected EaseVoiceRecorderView voiceRecorderView;
    protected EaseChatInputMenu inputMenu;
    protected EaseChatFragmentHelper chatFragmentHelper;
    private String token;
    private MessageAdapter messageAdapter;

    /**
     * Shows messages that arrive while the chat is in front.
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    refreshMessages();
                }
            });
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        chatType = args.getInt("chatType", 1);
        toChatUsername = args.getString("userId");
        IMEaseMobImpl.getInstance(getActivity()).login();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ease_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    protected void initView() {
        View root = getView();
        titleBar = (CommonTitle) root.findViewById(R.id.ct_chat_title);
        messageList = (ListView) root.findViewById(R.id.lv_chat_message);
        voiceRecorderView = (EaseVoiceRecorderView) root.findViewById(R.id.voice_recorder);
        inputMenu = (EaseChatInputMenu) root.findViewById(R.id.input_menu);
        registerExtendMenuItem();
    }

    protected void setUpView() {
        titleBar.setTitle(IMEaseMobImpl.getInstance(getActivity()).getNickname(toChatUsername));
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                getActivity().finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        messageAdapter = new MessageAdapter();
        messageList.setAdapter(messageAdapter);
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleClick(messageAdapter.getItem(position));
                }
            }
        });
        messageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(messageAdapter.getItem(position));
                }
                return true;
            }
        });
        refreshMessages();
    }

    /**
     * Items of the extend menu; the kit's own screen offers none.
     */
    protected void registerExtendMenuItem() {
    }

    protected void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    /**
     * The session token used to record sent messages on the server.
     */
    protected void initToken(String token) {
        this.token = token;
    }

    public void setChatFragmentListener(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refreshMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    /**
     * Sends the message; once the IM service accepts it, it is recorded on the server with
     * msgJson as its text. With isDelete the local copy is removed after the send, whatever its
     * outcome.
     */
    public void sendMessage(final EMMessage message, final boolean isDelete, final String msgJson) {
        if (message == null) {
            return;
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                saveChatRecord(message, msgJson);
                if (isDelete) {
                    removeMessage(message);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (isDelete) {
                    removeMessage(message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        refreshMessages();
    }

    protected void sendVoiceMessage(String filePath, int length, boolean isDelete) {
        sendVoiceMessage(filePath, length, isDelete, toChatUsername, chatType == 2);
    }

    protected void sendVoiceMessage(String filePath, int length, boolean isDelete, String to) {
        sendVoiceMessage(filePath, length, isDelete, to, false);
    }

    protected void sendVoiceMessage(String filePath, int length, boolean isDelete, String to, boolean isGroup) {
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, to);
        if (isGroup) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        sendMessage(message, isDelete, null);
    }

    protected void sendBigExpressionMessage(String name, String identityCode, boolean isDelete) {
        sendBigExpressionMessage(name, identityCode, isDelete, toChatUsername, chatType == 2);
    }

    protected void sendBigExpressionMessage(String name, String identityCode, boolean isDelete, String to) {
        sendBigExpressionMessage(name, identityCode, isDelete, to, false);
    }

    /**
     * A big expression is a text "[name]" marked by the attributes em_is_big_expression and
     * em_expression_id.
     */
    protected void sendBigExpressionMessage(String name, String identityCode, boolean isDelete, String to, boolean isGroup) {
        String text = "[" + name + "]";
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        message.setAttribute("em_is_big_expression", true);
        if (identityCode != null) {
            message.setAttribute("em_expression_id", identityCode);
        }
        if (isGroup) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        sendMessage(message, isDelete, text);
    }

    private void removeMessage(EMMessage message) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getTo());
        if (conversation != null) {
            conversation.removeMessage(message.getMsgId());
        }
    }

    /**
     * Records a sent message on the server, in the same form as HKEaseMobUtil does.
     */
    private void saveChatRecord(EMMessage message, String msgJson) {
        JSONObject record = new JSONObject();
        try {
            record.put("timestamp", message.getMsgTime());
            record.put("from", message.getFrom());
            record.put("to", message.getTo());
            record.put("msg_id", message.getMsgId());
            record.put("chat_type", message.getChatType() == EMMessage.ChatType.GroupChat ? "groupchat" : "chat");
            JSONObject body = new JSONObject();
            if (message.getBody() instanceof EMVoiceMessageBody) {
                EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
                body.put("type", "audio");
                body.put("filename", voiceBody.getFileName());
                body.put("length", voiceBody.getLength());
            } else {
                body.put("type", "txt");
                body.put("msg", msgJson);
            }
            JSONObject payload = new JSONObject();
            payload.put("bodies", new JSONArray().put(body));
            if (message.getBooleanAttribute("em_is_big_expression", false)) {
                JSONObject ext = new JSONObject();
                ext.put("em_is_big_expression", true);
                ext.put("em_expression_id", message.getStringAttribute("em_expression_id", null));
                payload.put("ext", ext);
            }
            record.put("payload", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new JsonRequestProxy(MessageUrl.saveChatRecord(token)).post(record);
    }

    private void refreshMessages() {
        if (messageAdapter == null) {
            return;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            messageAdapter.messages = conversation.getAllMessages();
        }
        messageAdapter.notifyDataSetChanged();
        messageList.setSelection(messageAdapter.getCount() - 1);
    }

    /**
     * What a message shows in a list: its text, the title of a link-like message, or the length
     * of a voice message.
     */
    public static String getMessageText(EMMessage message) {
        if (message.getBody() instanceof EMVoiceMessageBody) {
            return "[语音] " + ((EMVoiceMessageBody) message.getBody()).getLength() + "\"";
        }
        String text = ((EMTextMessageBody) message.getBody()).getMessage();
        try {
            Object data = new JSONObject(text).opt("data");
            if (data instanceof JSONObject) {
                return ((JSONObject) data).optString("title");
            } else if (data != null) {
                return String.valueOf(data);
            }
        } catch (JSONException e) {
            // plain text: customer service messages and expressions
        }
        return text;
    }

    private class MessageAdapter extends BaseAdapter {
        private List<EMMessage> messages = new ArrayList<>();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView bubble = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
            bubble.setPadding(padding, padding, padding, padding);
            EMMessage message = getItem(position);
            boolean send = message.direct() == EMMessage.Direct.SEND;
            bubble.setGravity(send ? Gravity.END : Gravity.START);
            String name = send ? "我" : message.getStringAttribute("nickname",
                    IMEaseMobImpl.getInstance(getActivity()).getNickname(message.getFrom()));
            String text = name + "：" + getMessageText(message);
            if (message.status() == EMMessage.Status.FAIL) {
                text += "（发送失败）";
            }
            bubble.setText(text);
            return bubble;
        }
    }
}
