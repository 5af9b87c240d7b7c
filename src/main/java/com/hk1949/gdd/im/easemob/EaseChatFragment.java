/*
 * Chat fragment that takes its partner and chat type from its arguments and shows the conversation
 * as a simple text list. The voice recorder and input menu sit beside the list for subclasses to
 * use. The whole conversation is reloaded from the IM chat manager on resume, after each send and
 * on each received batch. The fragment listens for messages only between onResume and onPause.
 * Every send goes through sendMessage: the host helper sets attributes first, then a status
 * callback records the message on the server and can delete the local copy.
 */
package com.hk1949.gdd.im.easemob;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.im.data.net.MessageUrl;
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

import java.util.List;

/**
 * Chat screen base: the conversation with "userId" (a group when "chatType" is 2), the voice
 * recorder and the input menu. A sent message is recorded on the server once the IM accepts it.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {

    /**
     * Hooks the host supplies. In this class, onSetMessageAttributes runs before each send and the
     * two bubble hooks run on list taps.
     */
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

    /**
     * IM id from the "userId" argument; it is also the conversation key refreshMessages reads.
     */
    protected String toChatUsername;
    /**
     * Chat type 2 means group; the voice and expression helpers test chatType == 2.
     */
    protected int chatType;
    protected EaseVoiceRecorderView voiceRecorderView;
    protected EaseChatInputMenu inputMenu;
    /**
     * Must be set through setChatFragmentListener before any send or list tap, because both call
     * it without a null check.
     */
    protected EaseChatFragmentHelper chatFragmentHelper;
    private View titleBar;
    private ListView messageList;
    private MessageAdapter messageAdapter;
    /**
     * Set only by initToken; if it is never set, saveChatRecord builds its URL with "token=null".
     */
    private String token;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must exist. A missing "chatType" reads as 0, which counts as a
        // single chat; HKEaseMobChatActivity fills in 1.
        chatType = getArguments().getInt("chatType");
        toChatUsername = getArguments().getString("userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ease_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found here because getView() is only non-null after onCreateView. initView
        // must run before setUpView, which uses messageList.
        initView();
        setUpView();
    }

    protected void initView() {
        View root = getView();
        titleBar = root.findViewById(R.id.ct_chat_title);
        messageList = (ListView) root.findViewById(R.id.lv_chat_message);
        voiceRecorderView = (EaseVoiceRecorderView) root.findViewById(R.id.voice_recorder);
        inputMenu = (EaseChatInputMenu) root.findViewById(R.id.input_menu);
        // Runs once inputMenu is found, so subclasses can add their items to it.
        registerExtendMenuItem();
    }

    protected void setUpView() {
        messageAdapter = new MessageAdapter();
        messageList.setAdapter(messageAdapter);
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The helper's boolean result is not used here.
                chatFragmentHelper.onMessageBubbleClick(messageAdapter.getItem(position));
            }
        });
        messageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                chatFragmentHelper.onMessageBubbleLongClick(messageAdapter.getItem(position));
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    /**
     * Items of the extend menu; the kit's own screen offers none.
     */
    protected void registerExtendMenuItem() {
    }

    /**
     * Only valid after initView has found titleBar, that is, after onActivityCreated.
     */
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
        // Registering here and removing in onPause limits delivery to the visible screen. The
        // refresh then picks up anything that arrived while the screen was paused.
        EMClient.getInstance().chatManager().addMessageListener(this);
        refreshMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    /**
     * Sends the message; once the IM accepts it, it is recorded on the server with msgJson as its
     * text (a voice message, msgJson null, with its file). With isDelete the local copy is removed
     * after the send, whatever its outcome.
     */
    public void sendMessage(final EMMessage message, final boolean isDelete, final String msgJson) {
        // Attributes are set before the callback is attached and the message is sent, so they go
        // out with the message.
        chatFragmentHelper.onSetMessageAttributes(message);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // The record is saved only after the IM accepts the message.
                saveChatRecord(message, msgJson);
                // Calling onError(0, null) reuses the delete branch, so with isDelete the local
                // copy is removed after success as well as after failure.
                onError(0, null);
            }

            @Override
            public void onError(int code, String error) {
                if (isDelete) {
                    // The conversation is looked up by the message's recipient, which may differ
                    // from toChatUsername when a "to" overload was used.
                    EMClient.getInstance().chatManager().getConversation(message.getTo()).removeMessage(message.getMsgId());
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        // The list is reloaded at once so the new message appears without waiting for the
        // callback.
        refreshMessages();
    }

    protected void sendVoiceMessage(String filePath, int length, boolean isDelete) {
        // The chat type decides group sending for the current partner: 2 sends as a group chat.
        sendVoiceMessage(filePath, length, isDelete, toChatUsername, chatType == 2);
    }

    protected void sendVoiceMessage(String filePath, int length, boolean isDelete, String to) {
        // With an explicit recipient, the message is always sent as a single chat.
        sendVoiceMessage(filePath, length, isDelete, to, false);
    }

    protected void sendVoiceMessage(String filePath, int length, boolean isDelete, String to, boolean isGroup) {
        // A null msgJson is how saveChatRecord recognizes a voice message.
        send(EMMessage.createVoiceSendMessage(filePath, length, to), isDelete, isGroup, null);
    }

    protected void sendBigExpressionMessage(String name, String identityCode, boolean isDelete) {
        sendBigExpressionMessage(name, identityCode, isDelete, toChatUsername, chatType == 2);
    }

    protected void sendBigExpressionMessage(String name, String identityCode, boolean isDelete, String to) {
        sendBigExpressionMessage(name, identityCode, isDelete, to, false);
    }

    /**
     * A big expression is the text "[name]" marked by em_is_big_expression and em_expression_id.
     */
    protected void sendBigExpressionMessage(String name, String identityCode, boolean isDelete, String to, boolean isGroup) {
        // For name "smile", the text sent and the text recorded are both "[smile]".
        String text = "[" + name + "]";
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        message.setAttribute("em_is_big_expression", true);
        message.setAttribute("em_expression_id", identityCode);
        send(message, isDelete, isGroup, text);
    }

    private void send(EMMessage message, boolean isDelete, boolean isGroup, String msgJson) {
        // Only the group flag changes the chat type; otherwise the message keeps the type it was
        // created with.
        if (isGroup) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        sendMessage(message, isDelete, msgJson);
    }

    /**
     * Records a sent message on the server, in the form HKEaseMobUtil uses.
     */
    private void saveChatRecord(EMMessage message, String msgJson) {
        JSONObject record = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            // A null msgJson must only come with a voice message, because the body is cast to
            // EMVoiceMessageBody.
            if (msgJson == null) {
                EMVoiceMessageBody voice = (EMVoiceMessageBody) message.getBody();
                body.put("type", "audio").put("filename", voice.getFileName()).put("length", voice.getLength());
            } else {
                body.put("type", "txt").put("msg", msgJson);
            }
            // The record carries time, sender, recipient, message id, "groupchat" or "chat", and
            // the body inside payload.bodies.
            record.put("timestamp", message.getMsgTime()).put("from", message.getFrom())
                    .put("to", message.getTo()).put("msg_id", message.getMsgId())
                    .put("chat_type", message.getChatType() == EMMessage.ChatType.GroupChat ? "groupchat" : "chat")
                    .put("payload", new JSONObject().put("bodies", new JSONArray().put(body)));
        } catch (JSONException e) {
            // On a JSON error, the stack trace is printed and the partly built record is still
            // posted.
            e.printStackTrace();
        }
        new JsonRequestProxy(MessageUrl.saveChatRecord(token)).post(record);
    }

    private void refreshMessages() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        // When no conversation exists yet, the list is left unchanged.
        if (conversation != null) {
            // Every refresh marks the whole conversation as read, including messages received
            // while the screen was shown.
            conversation.markAllMessagesAsRead();
            messageAdapter.clear();
            messageAdapter.addAll(conversation.getAllMessages());
            // Scrolls to the newest message, which is the last item.
            messageList.setSelection(messageAdapter.getCount() - 1);
        }
    }

    /**
     * Messages that arrive while the chat is shown.
     */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // The batch itself is not used; the refresh is posted to the list's view so it runs on the
        // UI thread, whatever thread the IM callback uses.
        messageList.post(new Runnable() {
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

    /**
     * What a message shows in a list: its text, the title of a link-like message, or the length
     * of a voice message.
     */
    public static String getMessageText(EMMessage message) {
        if (message.getType() == EMMessage.Type.VOICE) {
            // A 5-second voice message reads [语音] 5".
            return "[语音] " + ((EMVoiceMessageBody) message.getBody()).getLength() + "\"";
        }
        // Every non-voice message is treated as a text message.
        String text = ((EMTextMessageBody) message.getBody()).getMessage();
        try {
            // {"data":{"title":"A"}} gives "A"; {"data":"hi"} gives "hi". JSON without "data", or
            // text that is not a JSON object, gives the raw text.
            Object data = new JSONObject(text).opt("data");
            if (data instanceof JSONObject) {
                // A data object without "title" gives an empty string.
                return ((JSONObject) data).optString("title");
            } else if (data != null) {
                return data.toString();
            }
        } catch (JSONException e) {
            // plain text: customer service messages and expressions
        }
        return text;
    }

    /**
     * One row per message, built on the platform's single-TextView item layout.
     */
    private class MessageAdapter extends ArrayAdapter<EMMessage> {

        MessageAdapter() {
            super(getActivity(), android.R.layout.simple_list_item_1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast holds because simple_list_item_1 is a single TextView.
            TextView bubble = (TextView) super.getView(position, convertView, parent);
            EMMessage message = getItem(position);
            boolean send = message.direct() == EMMessage.Direct.SEND;
            bubble.setGravity(send ? Gravity.END : Gravity.START);
            // Sent rows show "我". Received rows use the message's "nickname" attribute, then the
            // cached nickname, then the sender's IM id.
            String name = send ? "我" : message.getStringAttribute("nickname",
                    IMEaseMobImpl.getInstance(getContext()).getNickname(message.getFrom()));
            // For example, "我：hi".
            bubble.setText(name + "：" + getMessageText(message));
            return bubble;
        }
    }
}
