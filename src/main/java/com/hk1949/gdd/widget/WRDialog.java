package com.hk1949.gdd.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.hk1949.gdd.R;

/**
 * A title, a message and two buttons; until set, each button closes the dialog.
 */
public class WRDialog extends Dialog {

    private final Button btnOne;
    private final Button btnTwo;

    public WRDialog(Context context, String title, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wr);
        ((TextView) findViewById(R.id.tv_wr_title)).setText(title);
        ((TextView) findViewById(R.id.tv_wr_message)).setText(message);
        btnOne = (Button) findViewById(R.id.btn_wr_one);
        btnTwo = (Button) findViewById(R.id.btn_wr_two);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        btnOne.setOnClickListener(close);
        btnTwo.setOnClickListener(close);
    }

    public void setChoiceOneButton(String text, View.OnClickListener listener) {
        btnOne.setText(text);
        btnOne.setOnClickListener(listener);
    }

    public void setChoiceTwoListener(String text, View.OnClickListener listener) {
        btnTwo.setText(text);
        btnTwo.setOnClickListener(listener);
    }
}
