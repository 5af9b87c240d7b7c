/*
 * Opens the shared plain "mine" layout with 我的收藏 as its title.
 */
package com.hk1949.gdd.mine.collect.ui.activity;

import com.hk1949.gdd.mine.MineScreenActivity;

/**
 * 我的收藏: a plain screen.
 */
public class MyCollectActivity extends MineScreenActivity {

    public MyCollectActivity() {
        super("我的收藏");
    }
}
