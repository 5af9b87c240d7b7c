/*
 * Gives each fragment a UserManager and the shared DataParser once it is attached, declares the
 * four init steps subclasses fill in, and shows or hides the host screen's progress dialog through
 * DialogFactory.
 */
package com.hk1949.gdd.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.hk1949.baselib.dataparse.DataParser;
import com.hk1949.baselib.dataparse.DataParserFactory;
import com.hk1949.gdd.factory.DialogFactory;
import com.hk1949.gdd.localstorage.UserManager;

/**
 * Base of the fragments: the signed-in doctor, the parser and a progress dialog.
 */
public abstract class BaseFragment extends Fragment {

    protected UserManager mUserManager;
    protected DataParser mDataParser;

    /**
     * Both fields stay null until the fragment is attached, so subclasses must not use them before
     * onAttach has run.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mUserManager = new UserManager(context);
        mDataParser = DataParserFactory.getDataParser();
    }

    protected abstract void initView(View rootView);

    protected abstract void initValue();

    protected abstract void initEvent();

    protected abstract void initRequest();

    public void showProgressDialog(String message) {
        DialogFactory.showProgressDialog(getActivity(), message);
    }

    public void hideProgressDialog() {
        DialogFactory.hideProgressDialog(getActivity());
    }
}
