/*
 * Opens the shared plain "mine" layout with 我的云店 as its title.
 */
package com.hk1949.gdd.mine.money.ui.activity;

import com.hk1949.gdd.mine.MineScreenActivity;

/**
 * 我的云店: a plain screen.
 */
public class MyCloudDetailActivity extends MineScreenActivity {

    public MyCloudDetailActivity() {
        super("我的云店");
    }
}
