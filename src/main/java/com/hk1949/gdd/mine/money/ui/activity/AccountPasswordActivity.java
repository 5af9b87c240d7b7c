/*
 * Shows the withdrawal-password options, choosing its content from the boolean extra
 * "isSetPassword" in the launching Intent. With a password set, it offers change and forgot rows;
 * without one, it offers an add action. onCreate binds views, reads the extra, then runs initView
 * to show one of two layouts. Clicks go through onViewClicked to ChangeWithdrawPasswordActivity or
 * WithdrawPasswordActivity. WithdrawPasswordActivity gets a "password_type" extra of 2 from the
 * forgot row and 1 from the add action.
 */
package com.hk1949.gdd.mine.money.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.widget.CommonTitle;

public class AccountPasswordActivity extends BaseActivity {
    @BindView(R.id.ct_title)
    CommonTitle ctTitle;
    @BindView(R.id.layout_change_withdraw_psw)
    RelativeLayout layoutChangeWithdrawPsw;
    @BindView(R.id.layout_forget_withdraw_psw)
    RelativeLayout layoutForgetWithdrawPsw;
    @BindView(R.id.lay_password_set)
    LinearLayout layPasswordSet;
    @BindView(R.id.tv_empty_add)
    TextView tvEmptyAdd;
    @BindView(R.id.lay_no_password)
    LinearLayout layNoPassword;

    /**
     * Read once in onCreate; defaults to false when the extra is absent, so the no-password layout
     * is shown.
     */
    private boolean isSetPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_password);
        // Binding must happen before initView, which touches the bound layouts and would otherwise
        // find null fields.
        ButterKnife.bind(this);
        isSetPassword = getIntent().getBooleanExtra("isSetPassword",false);
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        // Exactly one of the two layouts is visible; GONE also frees the hidden one's layout
        // space.
        if(isSetPassword){
            layPasswordSet.setVisibility(View.VISIBLE);
            layNoPassword.setVisibility(View.GONE);
        }else {
            layPasswordSet.setVisibility(View.GONE);
            layNoPassword.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {
        ctTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @Override
    protected void initRequest() {

    }

    @OnClick({R.id.layout_change_withdraw_psw, R.id.layout_forget_withdraw_psw,R.id.tv_empty_add})
    public void onViewClicked(View view) {
        // One Intent serves every branch; each case sets its own target class and extras before
        // starting.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.layout_change_withdraw_psw:
                intent.setClass(getActivity(), ChangeWithdrawPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_forget_withdraw_psw:
                intent.setClass(getActivity(), WithdrawPasswordActivity.class);
                intent.putExtra("password_type",2);
                startActivity(intent);
                break;
            case R.id.tv_empty_add:
                intent.setClass(getActivity(), WithdrawPasswordActivity.class);
                intent.putExtra("password_type",1);
                startActivity(intent);
                // Adding a password also closes this screen, so Back from the password screen
                // skips this no-password view.
                finish();
                break;
            default:
                break;
        }
    }
}
