/*
 * Chat host activity. It finishes at once when there is no "userId" extra. Otherwise it sets the
 * title and, on first creation only, adds the chat fragment with arguments copied from the extras
 * and completed with defaults.
 */
package com.hk1949.gdd.im.easemob;

import android.os.Bundle;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.im.data.model.ChatPerson;
import com.hk1949.gdd.widget.CommonTitle;

/**
 * Hosts HKEaseMobChatFragment; its extras are the fragment's arguments: "userId" (IM id of the
 * partner or group), "chatType" (1 single, 2 group; default 1), "key_chat_with_person",
 * "key_group_send_member", "token" (default: the signed-in doctor's) and "urlSend".
 */
public class HKEaseMobChatActivity extends BaseActivity {

    private CommonTitle commonTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hk_ease_mob_chat);
        // Checked before any view work, so a launch without a partner never builds the screen.
        if (!getAndVerifyLaunchParams()) {
            finish();
            return;
        }
        initView();
        initValue();
        initEvent();
        initRequest();
        // After recreation, the fragment manager restores the existing fragment; adding it again
        // would stack a second chat.
        if (savedInstanceState == null) {
            // Copying the extras leaves the Intent unchanged. The extras exist here, since
            // "userId" was just found among them.
            Bundle args = new Bundle(getIntent().getExtras());
            // A missing "chatType" becomes 1, a single chat, rather than the fragment's reading of
            // 0.
            args.putInt("chatType", args.getInt("chatType", 1));
            if (args.getString("token") == null) {
                // Without a "token" extra, the token stored for the signed-in doctor is used.
                args.putString("token", mUserManager.getToken(this));
            }
            HKEaseMobChatFragment fragment = new HKEaseMobChatFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_chat_container, fragment).commit();
        }
    }

    @Override
    protected boolean getAndVerifyLaunchParams() {
        return getIntent().getStringExtra("userId") != null;
    }

    @Override
    protected void initView() {
        commonTitle = (CommonTitle) findViewById(R.id.ct_title);
    }

    @Override
    protected void initValue() {
        ChatPerson chatPerson = (ChatPerson) getIntent().getSerializableExtra("key_chat_with_person");
        // The title is the partner's nickname from the extra, else the cached nickname, else the
        // IM id itself.
        commonTitle.setTitle(chatPerson != null && chatPerson.getNickname() != null ? chatPerson.getNickname()
                : IMEaseMobImpl.getInstance(this).getNickname(getIntent().getStringExtra("userId")));
    }

    @Override
    protected void initEvent() {
        commonTitle.setOnTitleClickListener(defaultOnTitleClickListener);
    }

    @Override
    protected void initRequest() {

    }
}
