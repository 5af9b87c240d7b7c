/*
 * onResume clears the notification counts, registers the screen as the IM listener and rebuilds
 * the list. onPause unregisters it, so messages that arrive while the screen is hidden don't touch
 * the list. Each incoming message triggers a full rebuild, on the UI thread, from the IM client's
 * conversations. Tapping a row builds the chat intent with the partner's id, the chat type, the
 * nickname and avatar, and a member list for group-send conversations.
 */
package com.hk1949.gdd.home.consultation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.im.OnIMListener;
import com.hk1949.gdd.im.data.model.ChatPerson;
import com.hk1949.gdd.im.data.model.IMMessage;
import com.hk1949.gdd.im.easemob.EaseChatFragment;
import com.hk1949.gdd.im.easemob.HKEaseMobChatActivity;
import com.hk1949.gdd.im.easemob.IMEaseMobImpl;
import com.hk1949.gdd.widget.CommonTitle;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我的咨询: the IM conversations, newest first, with the partner, the last message and the unread
 * count; a row opens the chat. Showing it resets the counts of the new-message notification.
 */
public class MyConsultationActivity extends BaseActivity implements OnIMListener {

    private CommonTitle commonTitle;
    private ListView lvConsultation;
    private ArrayAdapter<EMConversation> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_consultation);
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        commonTitle = (CommonTitle) findViewById(R.id.ct_title);
        lvConsultation = (ListView) findViewById(R.id.lv_consultation);
        lvConsultation.setEmptyView(findViewById(R.id.tv_consultation_empty));
    }

    @Override
    protected void initValue() {
        // ArrayAdapter's own getView fills tv_consultation_name with the conversation's
        // toString(), and the override then overwrites it with the nickname, so the text id given
        // here only has to be a TextView in the row.
        adapter = new ArrayAdapter<EMConversation>(this, R.layout.item_consultation, R.id.tv_consultation_name) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                EMConversation conversation = getItem(position);
                ((TextView) view.findViewById(R.id.tv_consultation_name)).setText(
                        IMEaseMobImpl.getInstance(getContext()).getNickname(conversation.conversationId()));
                ((TextView) view.findViewById(R.id.tv_consultation_message)).setText(
                        EaseChatFragment.getMessageText(conversation.getLastMessage()));
                TextView tvUnread = (TextView) view.findViewById(R.id.tv_consultation_unread);
                tvUnread.setText(String.valueOf(conversation.getUnreadMsgCount()));
                // The count is set on every row but shown only when above zero, so a recycled row
                // that had unread messages hides its badge again.
                tvUnread.setVisibility(conversation.getUnreadMsgCount() > 0 ? View.VISIBLE : View.GONE);
                return view;
            }
        };
        lvConsultation.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        commonTitle.setOnTitleClickListener(defaultOnTitleClickListener);
        lvConsultation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openChat(adapter.getItem(position));
            }
        });
    }

    @Override
    protected void initRequest() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notification counts are cleared before the screen starts listening, and the list is
        // then rebuilt so messages received while away appear.
        IMEaseMobImpl.getInstance(this).getGlobalMessageListener().clearOldMessage();
        IMEaseMobImpl.getInstance(this).getGlobalMessageListener().setOnIMListener(this);
        refreshConversations();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here means onReceiveMessage fires only while this screen is in front.
        IMEaseMobImpl.getInstance(this).getGlobalMessageListener().setOnIMListener(null);
    }

    @Override
    public void onReceiveMessage(IMMessage message) {
        // The IM callback can arrive off the main thread, and the adapter must be changed on the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshConversations();
            }
        });
    }

    private void refreshConversations() {
        List<EMConversation> conversations = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Conversations without a last message are dropped: they have nothing to show, and the
            // comparator below reads getLastMessage() and would fail on null.
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                // The arguments are swapped to sort newest first, so a message at time 200 sorts
                // before one at time 100.
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        // clear and addAll replace every row on each refresh.
        adapter.clear();
        adapter.addAll(conversations);
    }

    private void openChat(EMConversation conversation) {
        String chatWithID = conversation.conversationId();
        ChatPerson chatPerson = new ChatPerson();
        chatPerson.setNickname(IMEaseMobImpl.getInstance(this).getNickname(chatWithID));
        chatPerson.setAvatar(IMEaseMobImpl.getInstance(this).getAvatar(chatWithID));
        Intent intent = new Intent(this, HKEaseMobChatActivity.class);
        intent.putExtra("userId", chatWithID);
        // Chat type 2 for a group conversation, 1 for any other conversation type.
        intent.putExtra("chatType", conversation.getType() == EMConversation.EMConversationType.GroupChat ? 2 : 1);
        intent.putExtra("key_chat_with_person", chatPerson);
        // Only plain group-send ids get a member list; ids starting with groupsend_team_ are left
        // out even though they also start with groupsend_.
        if (chatWithID.startsWith("groupsend_") && !chatWithID.startsWith("groupsend_team_")) {
            // the patients of a group-send ("groupsend_<id>_<id>...") as a JSON list of Person
            StringBuilder members = new StringBuilder();
            for (String personId : chatWithID.substring("groupsend_".length()).split("_")) {
                // Non-numeric pieces are skipped: for groupsend_12_x_34 the extra is
                // [{"personIdNo":12},{"personIdNo":34}], and with no numeric piece it is [].
                if (personId.matches("\\d+")) {
                    members.append(members.length() > 0 ? "," : "").append("{\"personIdNo\":").append(personId).append('}');
                }
            }
            intent.putExtra("key_group_send_member", "[" + members + "]");
        }
        startActivity(intent);
    }
}
