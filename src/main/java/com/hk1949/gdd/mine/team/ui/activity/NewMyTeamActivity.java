/*
 * Opens the shared plain "mine" screen titled 我的团队.
 */
package com.hk1949.gdd.mine.team.ui.activity;

import com.hk1949.gdd.mine.MineScreenActivity;

/**
 * 我的团队: a plain screen.
 */
public class NewMyTeamActivity extends MineScreenActivity {

    public NewMyTeamActivity() {
        super("我的团队");
    }
}
