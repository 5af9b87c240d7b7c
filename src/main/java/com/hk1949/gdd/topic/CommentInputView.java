/*
 * Overlay view that shows a dimmed mask and a comment bar, and opens or closes the soft keyboard
 * through show and hide. On send it passes the trimmed text and the stored friendsIdNo to the
 * delegate, then clears the box and hides. Callers set friendsIdNo and the delegate before calling
 * show. Tapping the mask hides the view and keeps the typed text.
 */
package com.hk1949.gdd.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.hk1949.gdd.R;
import com.hk1949.gdd.factory.ToastFactory;

/**
 * Comment box laid over the screen: a dimmed area (tap to close) and an input bar at the bottom.
 * Sending hands the text for the current topic to the delegate.
 */
public class CommentInputView extends FrameLayout {
    private EditText etComment;
    /**
     * Id passed along with each comment. Callers set it before show; it is 0 until then.
     */
    private long friendsIdNo;
    private Delegate delegate;

    public CommentInputView(Context context) {
        super(context);
        // attachToRoot true puts the layout's views directly inside this FrameLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_comment_input, this, true);
        etComment = (EditText) findViewById(R.id.et_comment);
        Button btnSend = (Button) findViewById(R.id.btn_comment_send);
        findViewById(R.id.view_comment_mask).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        btnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, input of only spaces counts as empty and shows the toast
                // instead of being sent.
                String text = etComment.getText().toString().trim();
                if (text.length() == 0) {
                    ToastFactory.showToast(getContext(), "请输入评论内容");
                    return;
                }
                // With no delegate, the text is still cleared and the box closed, so the comment
                // goes nowhere.
                if (delegate != null) {
                    delegate.onCommentCreate(friendsIdNo, text);
                }
                // Cleared before hiding so the next show starts empty.
                etComment.setText("");
                hide();
            }
        });
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setFriendsIdNo(long friendsIdNo) {
        this.friendsIdNo = friendsIdNo;
    }

    /**
     * The EditText takes focus first so the keyboard has a target; SHOW_IMPLICIT is only a request
     * the system may decline.
     */
    public void show() {
        setVisibility(VISIBLE);
        etComment.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etComment, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The keyboard is dismissed through the EditText's window token before the view is set GONE.
     */
    public void hide() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
        }
        setVisibility(GONE);
    }

    /**
     * Called once per send with non-empty trimmed text and the friendsIdNo current at that moment.
     */
    public interface Delegate {
        void onCommentCreate(long friendsIdNo, String text);
    }
}
