package com.hk1949.gdd.mine.collect.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.widget.CommonTitle;

/**
 * My collection. Its one action, "去话题看看", returns RESULT_OK so that the caller switches to
 * the topics tab.
 */
public class CollectionManagerActivity extends BaseActivity {
    CommonTitle ctTitle;
    View tvGoTopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_manager);
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        ctTitle = (CommonTitle) findViewById(R.id.ct_title);
        tvGoTopic = findViewById(R.id.tv_go_topic);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {
        ctTitle.setOnTitleClickListener(defaultOnTitleClickListener);
        tvGoTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void initRequest() {

    }
}
