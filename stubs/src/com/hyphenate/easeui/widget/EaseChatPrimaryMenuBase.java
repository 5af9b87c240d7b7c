/*
 * Builds the row of views directly in code, unlike the EaseUI kit, where this class is abstract
 * and a subclass supplies the views from a layout.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the old EaseUI kit's chat primary menu: the voice/keyboard switch, the text box
 * (the app's id et_sendmessage), the press-to-speak button, and the expression, more and send
 * buttons, which EaseChatInputMenu wires.
 */
public class EaseChatPrimaryMenuBase extends LinearLayout {

    final EditText editText;
    final Button pressToSpeakButton;
    final Button faceButton;
    final Button moreButton;
    final Button sendButton;

    EaseChatPrimaryMenuBase(Context context) {
        super(context);
        final Button voiceButton = addButton("语音");
        editText = new EditText(context);
        editText.setId(getResources().getIdentifier("et_sendmessage", "id", context.getPackageName()));
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        pressToSpeakButton = addButton("按住 说话");
        pressToSpeakButton.setVisibility(GONE);
        faceButton = addButton("表情");
        moreButton = addButton("+");
        sendButton = addButton("发送");
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean voice = editText.getVisibility() == VISIBLE;
                editText.setVisibility(voice ? GONE : VISIBLE);
                pressToSpeakButton.setVisibility(voice ? VISIBLE : GONE);
                voiceButton.setText(voice ? "键盘" : "语音");
            }
        });
    }

    private Button addButton(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        addView(button);
        return button;
    }
}
