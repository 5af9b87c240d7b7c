/*
 * Opens the shared plain "mine" layout with 视频列表 as its title.
 */
package com.hk1949.gdd.mine.collect.ui.activity;

import com.hk1949.gdd.mine.MineScreenActivity;

/**
 * 视频列表: a plain screen.
 */
public class VideoPlayerListActivity extends MineScreenActivity {

    public VideoPlayerListActivity() {
        super("视频列表");
    }
}
