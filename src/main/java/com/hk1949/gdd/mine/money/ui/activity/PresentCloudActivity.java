/*
 * Opens the shared plain "mine" layout with 赠送云币 as its title.
 */
package com.hk1949.gdd.mine.money.ui.activity;

import com.hk1949.gdd.mine.MineScreenActivity;

/**
 * 赠送云币: a plain screen.
 */
public class PresentCloudActivity extends MineScreenActivity {

    public PresentCloudActivity() {
        super("赠送云币");
    }
}
