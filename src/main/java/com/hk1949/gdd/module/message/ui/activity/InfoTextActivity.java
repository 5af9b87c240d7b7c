package com.hk1949.gdd.module.message.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.widget.CommonTitle;

/**
 * A read-only screen that shows what its intent carries as text. The left title button closes it.
 */
public abstract class InfoTextActivity extends BaseActivity {
    private CommonTitle ctTitle;
    private TextView tvInfo;

    protected abstract int getLayoutId();

    /**
     * The text built from the intent's extras.
     */
    protected abstract String getInfoText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        ctTitle = (CommonTitle) findViewById(R.id.ct_title);
        tvInfo = (TextView) findViewById(R.id.tv_info);
    }

    @Override
    protected void initValue() {
        tvInfo.setText(getInfoText());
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
}
