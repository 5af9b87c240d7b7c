package com.hk1949.gdd.mine;

import android.os.Bundle;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.widget.CommonTitle;

/**
 * A screen of "mine" whose title's left button closes it. The plain screens share one layout and
 * give only their title; the others give their own layout.
 */
public abstract class MineScreenActivity extends BaseActivity {
    private final int layoutId;
    private final String title;
    protected CommonTitle ctTitle;

    protected MineScreenActivity(String title) {
        this(R.layout.activity_mine_plain, title);
    }

    protected MineScreenActivity(int layoutId) {
        this(layoutId, null);
    }

    protected MineScreenActivity(int layoutId, String title) {
        this.layoutId = layoutId;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        ctTitle = (CommonTitle) findViewById(R.id.ct_title);
        if (title != null) {
            ctTitle.setTitle(title);
        }
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {
        ctTitle.setOnTitleClickListener(defaultOnTitleClickListener);
    }

    @Override
    protected void initRequest() {

    }
}
