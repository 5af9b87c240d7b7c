/*
 * Screen shell that sets the topic picture viewer layout, then runs the base class's four init
 * hooks in order (views, values, events, requests); every hook here is empty, so only the layout
 * appears.
 */
package com.hk1949.gdd.topic;

import android.os.Bundle;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;

public class TopicPicWatcherActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_pic_watcher);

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

    }

    @Override
    protected void initRequest() {

    }
}
