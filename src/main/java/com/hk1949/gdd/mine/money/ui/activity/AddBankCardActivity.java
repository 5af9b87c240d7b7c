/*
 * Binds a bank card to the current user. The name comes from the profile, the bank is picked in
 * ChooseBankActivity for a result, and the card number is typed in. reBtnSure enables the next
 * button and reruns on each text change and each bank pick. addBankCard checks the inputs again,
 * then posts the doctor id, the bank's remarks as cardType, the number and the bank label through
 * rq_add. On a "success" result it sets RESULT_OK and finishes so the caller can react.
 */
package com.hk1949.gdd.mine.money.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.factory.ToastFactory;
import com.hk1949.gdd.mine.money.data.model.BankBean;
import com.hk1949.gdd.mine.money.data.net.MyAccountURL;
import com.hk1949.gdd.utils.StringUtil;
import com.hk1949.gdd.widget.CommonTitle;
import com.hk1949.request.JsonRequestProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCardActivity extends BaseActivity {
    @BindView(R.id.ct_title)
    CommonTitle ctTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.lay_choose_bank)
    LinearLayout layChooseBank;
    @BindView(R.id.et_card_id)
    EditText etCardId;
    @BindView(R.id.btn_next)
    Button btnNext;
    //选择银行
    private final static  int CHOOSE_BANK=1;
    /**
     * Set only by onActivityResult; its label fills tvBank and its remarks are sent as cardType.
     */
    private BankBean chooseBank;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        ButterKnife.bind(this);
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        // The name is only displayed here; a digits-only name is refused in addBankCard with a
        // hint to fix it elsewhere.
        tvName.setText(mUserManager.getPersonName());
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
                // The right title action also just closes the screen without saving.
                finish();
            }
        });
        etCardId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // reBtnSure rechecks every change, so a number shortened again disables next.
                reBtnSure();
            }
        });

    }
    JsonRequestProxy rq_add;

    @Override
    protected void initRequest() {
        // The token is read once here, so every post from this screen uses the token current at
        // creation.
        rq_add=new JsonRequestProxy(getActivity(), MyAccountURL.bindBankCard(mUserManager.getToken(getActivity())));
        rq_add.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                // Dismisses the dialog shown by addBankCard before the toast, so a failed post
                // does not leave it spinning.
                hideProgressDialog();
                // A null or empty error message falls back to a generic retry-network toast.
                ToastFactory.showToast(getActivity(),StringUtil.isNull(erroMessage)?"网络异常，请重试":erroMessage);
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {
                hideProgressDialog();
                String result=mDataParser.getValue(response,"result",String.class);
                // Any result other than "success", including a missing one, shows the failure
                // toast and keeps the screen open for retry.
                if("success".equals(result)){
                    ToastFactory.showToast(getActivity(),"添加绑定成功");
                    setResult(RESULT_OK);
                    finish();
                }else {
                    ToastFactory.showToast(getActivity(),"添加失败，请重试");
                }
            }
        });
    }

    @OnClick({R.id.lay_choose_bank, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_choose_bank:
                Intent chooseIntent=new Intent(getActivity(),ChooseBankActivity.class);
                startActivityForResult(chooseIntent,CHOOSE_BANK);
                break;
            case R.id.btn_next:
                addBankCard();
                break;
            default:
                break;
        }
    }
    private void reBtnSure(){
        // The number must exceed 13 characters and the bank text must be non-empty. For example,
        // 13 digits keeps the button disabled while 14 digits with a bank enables it.
        if(etCardId.getText().toString().length()>13&&!StringUtil.isNull(tvBank.getText().toString())){
            btnNext.setEnabled(true);
        }else {
            btnNext.setEnabled(false);
        }
    }

    private void addBankCard(){
        if(StringUtil.isNull(tvName.getText().toString())){
            ToastFactory.showToast(getActivity(),"姓名不能为空");
            return;
        }
        // A name made only of digits, such as "12345", is refused; mixed text such as "A1" passes.
        if(tvName.getText().toString().matches("[0-9]+")){
            ToastFactory.showToast(getActivity(),"姓名不符合要求，请到“我的”中完善");
            return;
        }
        String cardId=etCardId.getText().toString();
        // Second length check at submit time: fewer than 13 characters is refused.
        if(cardId.length()<13){
            ToastFactory.showToast(getActivity(),"银行卡卡号过短，请核实并重新输入");
            return;
        }
        JSONObject object=new JSONObject();
        try {
            object.put("doctorIdNo",mUserManager.getDoctorIdNo());
            object.put("cardType",chooseBank.getRemarks());
            object.put("cardNo",cardId);
            object.put("bank",tvBank.getText().toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        // The dialog is hidden again in both onResponseError and onResult.
        showProgressDialog("正在添加");
        rq_add.post(object);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the earlier bank and button state unchanged.
        if(resultCode==RESULT_OK){
            if(requestCode==CHOOSE_BANK){
                // Reads the picked bank from the "BankBean" extra, then shows its label and
                // rechecks the button.
                chooseBank= (BankBean) data.getSerializableExtra("BankBean");
                tvBank.setText(chooseBank.getLabel());
                reBtnSure();
            }
        }
    }
}
