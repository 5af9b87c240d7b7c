/*
 * Opens the shared plain "mine" layout with 帮助与反馈 as its title.
 */
package com.hk1949.gdd.mine.helpandfeedback.ui.activity;

import com.hk1949.gdd.mine.MineScreenActivity;

/**
 * 帮助与反馈: a plain screen.
 */
public class HelpAndFeedBackActivity extends MineScreenActivity {

    public HelpAndFeedBackActivity() {
        super("帮助与反馈");
    }
}
