/*
 * Opens the shared plain "mine" layout with 修改提现密码 as its title.
 */
package com.hk1949.gdd.mine.money.ui.activity;

import com.hk1949.gdd.mine.MineScreenActivity;

/**
 * 修改提现密码: a plain screen.
 */
public class ChangeWithdrawPasswordActivity extends MineScreenActivity {

    public ChangeWithdrawPasswordActivity() {
        super("修改提现密码");
    }
}
