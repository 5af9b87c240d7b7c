/*
 * Income screen whose account-setting and add-bank-card rows each start their own screen. The rows
 * are wired after the base class has set up the title listener.
 */
package com.hk1949.gdd.mine.money.ui.activity;

import android.content.Intent;
import android.view.View;

import com.hk1949.gdd.R;
import com.hk1949.gdd.mine.MineScreenActivity;

/**
 * My income: leads to the account settings and to adding a bank card.
 */
public class NewMyAccountActivity extends MineScreenActivity {

    public NewMyAccountActivity() {
        super(R.layout.activity_new_my_account);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        open(R.id.lay_account_setting, AccountSettingActivity.class);
        open(R.id.lay_add_bank_card, AddBankCardActivity.class);
    }

    /**
     * Binds a row's click to starting the given activity class. The parameter is final so the
     * anonymous listener can capture it.
     */
    private void open(int rowId, final Class<?> screen) {
        findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }
}
