package com.hk1949.gdd.mine.collect.ui.activity;

import android.view.View;

import com.hk1949.gdd.R;
import com.hk1949.gdd.mine.MineScreenActivity;

/**
 * My collection. Its one action, "去话题看看", returns RESULT_OK so that the caller switches to
 * the topics tab.
 */
public class CollectionManagerActivity extends MineScreenActivity {

    public CollectionManagerActivity() {
        super(R.layout.activity_collection_manager);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        findViewById(R.id.tv_go_topic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
