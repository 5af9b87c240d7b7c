/*
 * Opens the shared plain "mine" screen titled 设置.
 */
package com.hk1949.gdd.mine.setting;

import com.hk1949.gdd.mine.MineScreenActivity;

/**
 * 设置: a plain screen.
 */
public class SettingActivity extends MineScreenActivity {

    public SettingActivity() {
        super("设置");
    }
}
