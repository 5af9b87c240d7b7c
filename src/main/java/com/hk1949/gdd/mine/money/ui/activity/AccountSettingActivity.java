/*
 * Account settings screen that shows a red dot beside the account-password entry while no
 * withdrawal password is set. onCreate builds one request proxy on the user's token, and onResume
 * posts the doctor's id number through it. This refreshes the status each time the screen returns,
 * for example after AccountPasswordActivity. onResult sets both the dot and isSetPassword, and a
 * tap on the entry forwards that flag as the "isSetPassword" extra.
 */
package com.hk1949.gdd.mine.money.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.mine.money.data.net.MyAccountURL;
import com.hk1949.gdd.widget.CommonTitle;
import com.hk1949.request.JsonRequestProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSettingActivity extends BaseActivity {
    @BindView(R.id.ct_title)
    CommonTitle ctTitle;
    @BindView(R.id.view_red_point)
    View viewRedPoint;
    @BindView(R.id.lay_account_password)
    LinearLayout layAccountPassword;
    //是否设置提现密码
    private boolean isSetPassword = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        ButterKnife.bind(this);
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so rq_isSetSecret already exists when it is posted here.
        rqSetSecret();
    }

    @Override
    protected void initView() {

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

    /**
     * Created once in initRequest and reused by every post from onResume.
     */
    JsonRequestProxy rq_isSetSecret;

    @Override
    protected void initRequest() {
        rq_isSetSecret = new JsonRequestProxy(getActivity(), MyAccountURL.getIsSetPwd(mUserManager.getToken(getActivity())));
        rq_isSetSecret.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {

            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {
                // Only an "error" result whose errorcode is "EGCP004" counts as no password. Any
                // other error code, and any non-error result, counts as set.
                String result = mDataParser.getValue(response, "result", String.class);
                if ("error".equals(result)) {
                    String errorcode = mDataParser.getValue(response, "errorcode", String.class);
                    if ("EGCP004".equals(errorcode)) {
                        viewRedPoint.setVisibility(View.VISIBLE);
                        isSetPassword = false;
                    } else {
                        viewRedPoint.setVisibility(View.GONE);
                        isSetPassword = true;
                    }
                } else {
                    viewRedPoint.setVisibility(View.GONE);
                    isSetPassword = true;
                }
            }
        });
    }

    private void rqSetSecret() {
        JSONObject object = new JSONObject();
        // A JSONException on put is only printed; the request is still posted with whatever the
        // object holds.
        try {
            object.put("personIdNo", mUserManager.getDoctorIdNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rq_isSetSecret.post(object);
    }

    @OnClick(R.id.lay_account_password)
    public void onViewClicked() {
        Intent intent = new Intent(getActivity(), AccountPasswordActivity.class);
        intent.putExtra("isSetPassword", isSetPassword);
        startActivity(intent);
    }
}
