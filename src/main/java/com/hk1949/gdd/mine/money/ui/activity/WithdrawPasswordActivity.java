/*
 * Opens the shared plain "mine" layout with 提现密码 as its title.
 */
package com.hk1949.gdd.mine.money.ui.activity;

import com.hk1949.gdd.mine.MineScreenActivity;

/**
 * 提现密码: a plain screen.
 */
public class WithdrawPasswordActivity extends MineScreenActivity {

    public WithdrawPasswordActivity() {
        super("提现密码");
    }
}
