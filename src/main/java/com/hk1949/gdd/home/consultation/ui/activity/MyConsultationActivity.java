package com.hk1949.gdd.home.consultation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.im.IMFactoryProxy;
import com.hk1949.gdd.im.OnIMListener;
import com.hk1949.gdd.im.data.model.ChatPerson;
import com.hk1949.gdd.im.data.model.IMMessage;
import com.hk1949.gdd.im.easemob.EaseChatFragment;
import com.hk1949.gdd.im.easemob.HKEaseMobChatActivity;
import com.hk1949.gdd.im.easemob.IMEaseMobImpl;
import com.hk1949.gdd.utils.StringUtil;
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
public class MyConsultationActivity extends BaseActivity {

    private CommonTitle commonTitle;
    private ListView lvConsultation;
    private TextView tvEmpty;
    private final List<EMConversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;

    private final OnIMListener onIMListener = new OnIMListener() {
        @Override
        public void onReceiveMessage(IMMessage message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshConversations();
                }
            });
        }
    };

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
        tvEmpty = (TextView) findViewById(R.id.tv_consultation_empty);
    }

    @Override
    protected void initValue() {
        adapter = new ConversationAdapter();
        lvConsultation.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        commonTitle.setOnTitleClickListener(defaultOnTitleClickListener);
        lvConsultation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openChat(conversations.get(position));
            }
        });
    }

    @Override
    protected void initRequest() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        IMEaseMobImpl imEaseMob = IMEaseMobImpl.getInstance(this);
        imEaseMob.getGlobalMessageListener().clearOldMessage();
        imEaseMob.setOnIMListener(onIMListener);
        refreshConversations();
    }

    @Override
    protected void onPause() {
        super.onPause();
        IMEaseMobImpl.getInstance(this).setOnIMListener(null);
    }

    private void refreshConversations() {
        conversations.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null && !StringUtil.isNull(conversation.conversationId())) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openChat(EMConversation conversation) {
        String chatWithID = conversation.conversationId();
        IMEaseMobImpl imEaseMob = IMEaseMobImpl.getInstance(this);
        ChatPerson chatPerson = new ChatPerson();
        chatPerson.setPersonId(IMFactoryProxy.getInstance().getIDConvertor().imToHKofPerson(chatWithID));
        chatPerson.setNickname(imEaseMob.getNickname(chatWithID));
        chatPerson.setAvatar(imEaseMob.getAvatar(chatWithID));

        Intent intent = new Intent(this, HKEaseMobChatActivity.class);
        intent.putExtra("userId", chatWithID);
        intent.putExtra("chatType", conversation.getType() == EMConversation.EMConversationType.GroupChat ? 2 : 1);
        intent.putExtra("key_chat_with_person", chatPerson);
        intent.putExtra("token", mUserManager.getToken(this));
        if (chatWithID.startsWith("groupsend_") && !chatWithID.startsWith("groupsend_team_")) {
            intent.putExtra("key_group_send_member", groupSendMembers(chatWithID));
        }
        startActivity(intent);
    }

    /**
     * The patients of a group-send conversation ("groupsend_&lt;id&gt;_&lt;id&gt;...") as a JSON list of Person.
     */
    private String groupSendMembers(String chatWithID) {
        StringBuilder json = new StringBuilder("[");
        for (String personId : chatWithID.substring("groupsend_".length()).split("_")) {
            if (personId.matches("\\d+")) {
                json.append(json.length() > 1 ? "," : "").append("{\"personIdNo\":").append(personId).append('}');
            }
        }
        return json.append(']').toString();
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consultation, parent, false);
            }
            EMConversation conversation = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_consultation_name)).setText(
                    IMEaseMobImpl.getInstance(getActivity()).getNickname(conversation.conversationId()));
            ((TextView) convertView.findViewById(R.id.tv_consultation_message)).setText(
                    EaseChatFragment.getMessageText(conversation.getLastMessage()));
            TextView tvUnread = (TextView) convertView.findViewById(R.id.tv_consultation_unread);
            int unread = conversation.getUnreadMsgCount();
            tvUnread.setText(String.valueOf(unread));
            tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
