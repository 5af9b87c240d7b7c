/*
 * Opens the shared plain "mine" screen titled 服务设置.
 */
package com.hk1949.gdd.mine.service.ui.activity;

import com.hk1949.gdd.mine.MineScreenActivity;

/**
 * 服务设置: a plain screen.
 */
public class ServiceActivity extends MineScreenActivity {

    public ServiceActivity() {
        super("服务设置");
    }
}
