package com.hk1949.gdd.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.hk1949.gdd.R;

/**
 * A spinner with a line of text.
 */
public class BaseLoadingProgressDialog extends Dialog {

    private final TextView tvMessage;

    public BaseLoadingProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_loading_progress);
        tvMessage = (TextView) findViewById(R.id.tv_loading_message);
    }

    public void setProgressDialogJint(String message) {
        tvMessage.setText(message);
    }
}
