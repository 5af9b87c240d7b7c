/*
 * Builds all three panels in the constructor, so the menu works without further setup, unlike the
 * EaseUI kit, where the fragment must call init before use and the expression panel is filled from
 * the emoji groups passed to it. This stub offers no small emoji that insert into the text box.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseEmojicon;

/**
 * Stand-in for the old EaseUI kit's EaseChatInputMenu: the primary menu (text box, send,
 * press-to-speak), a panel of big expressions (opened by the expression button) and the extend
 * menu (opened by "+"). Sending, speaking and expressions go to the ChatInputMenuListener.
 */
public class EaseChatInputMenu extends LinearLayout {

    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        void onBigExpressionClicked(EaseEmojicon emojicon);
    }

    /**
     * A fixed list of three big expressions, unlike the kit, where big expressions come from the
     * expression groups given to init.
     */
    private static final EaseEmojicon[] BIG_EXPRESSIONS = {
            new EaseEmojicon("微笑", "em_big_smile"),
            new EaseEmojicon("点赞", "em_big_good"),
            new EaseEmojicon("加油", "em_big_cheer"),
    };

    private final EaseChatPrimaryMenuBase primaryMenu;
    private final LinearLayout expressionMenu;
    private final EaseChatExtendMenu extendMenu;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        primaryMenu = new EaseChatPrimaryMenuBase(context);
        addView(primaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        expressionMenu = new LinearLayout(context);
        expressionMenu.setVisibility(GONE);
        for (final EaseEmojicon emojicon : BIG_EXPRESSIONS) {
            TextView item = new TextView(context);
            item.setText("[" + emojicon.getName() + "]");
            item.setPadding(24, 24, 24, 24);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBigExpressionClicked(emojicon);
                }
            });
            expressionMenu.addView(item);
        }
        addView(expressionMenu);
        extendMenu = new EaseChatExtendMenu(context);
        extendMenu.setVisibility(GONE);
        addView(extendMenu);

        primaryMenu.sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = primaryMenu.editText.getText().toString();
                if (content.length() > 0) {
                    primaryMenu.editText.setText("");
                    listener.onSendMessage(content);
                }
            }
        });
        primaryMenu.pressToSpeakButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return listener.onPressToSpeakBtnTouch(v, event);
            }
        });
        primaryMenu.faceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(expressionMenu, extendMenu);
            }
        });
        primaryMenu.moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(extendMenu, expressionMenu);
            }
        });
    }

    private void togglePanel(View panel, View other) {
        other.setVisibility(GONE);
        panel.setVisibility(panel.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public EaseChatPrimaryMenuBase getPrimaryMenu() {
        return primaryMenu;
    }

    public void registerExtendMenuItem(String name, int drawableRes, int itemId,
                                       EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(name, drawableRes, itemId, listener);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }
}
