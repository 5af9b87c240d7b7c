package com.hk1949.gdd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk1949.gdd.R;

/**
 * Title bar: a left button, the title (app:title_text) and an optional right text
 * (app:right_text) or icon (app:right_icon). Clicks go to the OnTitleClickListener.
 */
public class CommonTitle extends RelativeLayout {

    public interface OnTitleClickListener {
        void onLeftClick();

        void onRightClick();
    }

    private final TextView tvTitle;
    private final TextView tvRight;
    private final ImageView ivRight;
    private OnTitleClickListener onTitleClickListener;

    public CommonTitle(Context context) {
        this(context, null);
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_title, this, true);
        setBackgroundResource(R.color.blue_1);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        tvTitle = (TextView) findViewById(R.id.ct_title_text);
        tvRight = (TextView) findViewById(R.id.ct_right_text);
        ivRight = (ImageView) findViewById(R.id.ct_right_icon);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitle);
        tvTitle.setText(a.getString(R.styleable.CommonTitle_title_text));
        String rightText = a.getString(R.styleable.CommonTitle_right_text);
        if (rightText != null) {
            tvRight.setText(rightText);
            tvRight.setVisibility(VISIBLE);
        }
        int rightIcon = a.getResourceId(R.styleable.CommonTitle_right_icon, 0);
        if (rightIcon != 0) {
            ivRight.setImageResource(rightIcon);
            ivRight.setVisibility(VISIBLE);
        }
        a.recycle();

        findViewById(R.id.ct_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTitleClickListener != null) {
                    onTitleClickListener.onLeftClick();
                }
            }
        });
        OnClickListener right = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTitleClickListener != null) {
                    onTitleClickListener.onRightClick();
                }
            }
        };
        tvRight.setOnClickListener(right);
        ivRight.setOnClickListener(right);
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void showRightIcon(boolean show) {
        ivRight.setVisibility(show ? VISIBLE : GONE);
    }
}
