package com.hk1949.gdd.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.hk1949.baselib.dataparse.DataParser;
import com.hk1949.baselib.dataparse.DataParserFactory;
import com.hk1949.gdd.factory.DialogFactory;
import com.hk1949.gdd.localstorage.UserManager;
import com.hk1949.gdd.widget.CommonTitle;

/**
 * Base of the screens: the signed-in doctor, the parser, a progress dialog, and the
 * initView/initValue/initEvent/initRequest steps each screen runs after setContentView.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected UserManager mUserManager;
    protected DataParser mDataParser;

    /**
     * Title listener whose left button closes the screen.
     */
    protected CommonTitle.OnTitleClickListener defaultOnTitleClickListener = new CommonTitle.OnTitleClickListener() {
        @Override
        public void onLeftClick() {
            finish();
        }

        @Override
        public void onRightClick() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mUserManager = new UserManager(this);
        mDataParser = DataParserFactory.getDataParser();
        super.onCreate(savedInstanceState);
    }

    protected abstract void initView();

    protected abstract void initValue();

    protected abstract void initEvent();

    protected abstract void initRequest();

    /**
     * Reads the launch extras; false when they are unusable.
     */
    protected boolean getAndVerifyLaunchParams() {
        return true;
    }

    public Activity getActivity() {
        return this;
    }

    public void showProgressDialog(String message) {
        DialogFactory.showProgressDialog(this, message);
    }

    public void hideProgressDialog() {
        DialogFactory.hideProgressDialog(this);
    }

    /**
     * Dims (alpha &lt; 1) or restores (1) the window behind a popup.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }
}
