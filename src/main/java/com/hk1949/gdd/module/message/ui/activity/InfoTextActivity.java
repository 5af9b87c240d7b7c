package com.hk1949.gdd.module.message.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.widget.CommonTitle;

/**
 * A read-only screen under its title that shows as text what its intent carries. The left title
 * button closes it.
 */
public abstract class InfoTextActivity extends BaseActivity {
    private final String title;
    private final int layoutId;

    protected InfoTextActivity(String title) {
        this(title, R.layout.activity_chat_extras_info);
    }

    protected InfoTextActivity(String title, int layoutId) {
        this.title = title;
        this.layoutId = layoutId;
    }

    /**
     * The text built from the intent's extras.
     */
    protected String getInfoText() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        ((CommonTitle) findViewById(R.id.ct_title)).setTitle(title);
    }

    @Override
    protected void initValue() {
        ((TextView) findViewById(R.id.tv_info)).setText(getInfoText());
    }

    @Override
    protected void initEvent() {
        ((CommonTitle) findViewById(R.id.ct_title)).setOnTitleClickListener(defaultOnTitleClickListener);
    }

    @Override
    protected void initRequest() {

    }
}
