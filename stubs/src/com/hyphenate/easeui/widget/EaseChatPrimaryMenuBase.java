package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the old EaseUI kit's chat primary menu: the voice/keyboard switch, the text box
 * (id et_sendmessage), the press-to-speak button, and the expression, more and send buttons.
 * EaseChatInputMenu wires what they do. Views carry the app's ids of the same names when the app
 * defines them.
 */
public class EaseChatPrimaryMenuBase extends LinearLayout {

    final Button voiceButton;
    final EditText editText;
    final Button pressToSpeakButton;
    final Button faceButton;
    final Button moreButton;
    final Button sendButton;

    public EaseChatPrimaryMenuBase(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        voiceButton = addButton("语音", "btn_set_mode_voice");
        editText = new EditText(context);
        editText.setId(appId("et_sendmessage"));
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        pressToSpeakButton = addButton("按住 说话", "btn_press_to_speak");
        pressToSpeakButton.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        pressToSpeakButton.setVisibility(GONE);
        faceButton = addButton("表情", "btn_face");
        moreButton = addButton("+", "btn_more");
        sendButton = addButton("发送", "btn_send");
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVoiceMode(editText.getVisibility() == VISIBLE);
            }
        });
    }

    /**
     * Shows the press-to-speak button in place of the text box, or back.
     */
    void setVoiceMode(boolean voice) {
        editText.setVisibility(voice ? GONE : VISIBLE);
        pressToSpeakButton.setVisibility(voice ? VISIBLE : GONE);
        voiceButton.setText(voice ? "键盘" : "语音");
    }

    private Button addButton(String text, String idName) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setId(appId(idName));
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    private int appId(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.NO_ID;
    }
}
