package com.hk1949.gdd.im.easemob;

import android.os.Bundle;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.im.data.model.ChatPerson;
import com.hk1949.gdd.widget.CommonTitle;

/**
 * Hosts HKEaseMobChatFragment. Extras, handed on as its arguments: "userId" (or "key_chat_with")
 * the IM id of the partner or group, "chatType" (1 single, 2 group; default 1),
 * "key_chat_with_person" (ChatPerson), "key_group_send_member" (JSON list of Person), "token"
 * (default: the signed-in doctor's) and "urlSend" (UrlSendBean sent on open).
 */
public class HKEaseMobChatActivity extends BaseActivity {

    private CommonTitle commonTitle;
    private String chatWithID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hk_ease_mob_chat);
        if (!getAndVerifyLaunchParams()) {
            finish();
            return;
        }
        initView();
        initValue();
        initEvent();
        initRequest();
        if (savedInstanceState == null) {
            HKEaseMobChatFragment fragment = new HKEaseMobChatFragment();
            fragment.setArguments(createFragmentArguments());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_chat_container, fragment).commit();
        }
    }

    @Override
    protected boolean getAndVerifyLaunchParams() {
        chatWithID = getIntent().getStringExtra("userId");
        if (chatWithID == null) {
            chatWithID = getIntent().getStringExtra("key_chat_with");
        }
        return chatWithID != null;
    }

    private Bundle createFragmentArguments() {
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        args.putString("userId", chatWithID);
        if (!args.containsKey("chatType")) {
            args.putInt("chatType", 1);
        }
        if (args.getString("token") == null) {
            args.putString("token", mUserManager.getToken(this));
        }
        return args;
    }

    @Override
    protected void initView() {
        commonTitle = (CommonTitle) findViewById(R.id.ct_title);
    }

    @Override
    protected void initValue() {
        ChatPerson chatPerson = (ChatPerson) getIntent().getSerializableExtra("key_chat_with_person");
        if (chatPerson != null && chatPerson.getNickname() != null) {
            commonTitle.setTitle(chatPerson.getNickname());
        } else {
            commonTitle.setTitle(IMEaseMobImpl.getInstance(this).getNickname(chatWithID));
        }
    }

    @Override
    protected void initEvent() {
        commonTitle.setOnTitleClickListener(defaultOnTitleClickListener);
    }

    @Override
    protected void initRequest() {

    }
}
