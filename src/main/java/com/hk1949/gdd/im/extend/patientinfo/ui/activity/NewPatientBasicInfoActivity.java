/*
 * Shows a patient's basic information as a list of titled sections loaded from the server.
 * onCreate reads the patient ID and a from-message flag from the Intent and runs the init steps.
 * It then starts the GET request that initRequest built, so initRequest must have run before
 * rq_info.get(). When a response reports "result" as "success", its "data" array is parsed into
 * PatientInfoBean sections. These go to PatientInfoAdapter, which makes one list row per section.
 */
package com.hk1949.gdd.im.extend.patientinfo.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.im.extend.patientinfo.data.model.PatientInfoBean;
import com.hk1949.gdd.im.extend.patientinfo.data.net.PatientInfoUrl;
import com.hk1949.gdd.im.extend.patientinfo.ui.adapter.PatientInfoAdapter;
import com.hk1949.gdd.widget.CommonTitle;
import com.hk1949.request.JsonRequestProxy;

import java.util.List;

public class NewPatientBasicInfoActivity extends BaseActivity {
    /**
     * Intent extra keys callers set when launching this screen; the patient ID ends up in the
     * request URL path.
     */
    public static final String KEY_IS_FROM_MESSAGE = "key_is_from_message";
    public static final String KEY_PATIENT_ID="key_patient_id";

    @BindView(R.id.ct_title)
    CommonTitle ctTitle;
    @BindView(R.id.lv_patient_info)
    ListView lvPatientInfo;

    /**
     * Read from the Intent in onCreate, false when the extra is absent.
     */
    private boolean isFromMessage;
    private String personIdNo;
    private List<PatientInfoBean> patientInfos;
    private PatientInfoAdapter patientInfoAdapter;
    /**
     * Assigned in initRequest and started at the end of onCreate; its response arrives through the
     * listener set there.
     */
    JsonRequestProxy rq_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_patient_basic_info);
        ButterKnife.bind(this);

        isFromMessage = getIntent().getBooleanExtra(KEY_IS_FROM_MESSAGE, false);
        personIdNo=getIntent().getStringExtra(KEY_PATIENT_ID);
        initView();
        initValue();
        initEvent();
        initRequest();
        // Must come after initRequest, the only place rq_info is assigned; calling it earlier
        // would hit a null field.
        rq_info.get();
    }

    @Override
    protected void initView() {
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
    protected void initValue() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initRequest() {
        // The token is read from the user manager when the request is built, so the URL carries
        // the token current at that moment.
        rq_info = new JsonRequestProxy(getActivity(),  PatientInfoUrl.queryPatientInfo(personIdNo,mUserManager.getToken(getActivity())));
        rq_info.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

            @Override
            public void onResponseSuccess(String reponse) {
            }

            @Override
            public void onResponseError(String erroMessage) {
            }

            @Override
            public void onResponseLocal(String reponse) {
            }

            // Only onResult acts on the response; the success, error and local callbacks are left
            // empty.
            @Override
            public void onResult(String reponse) {
                // Comparing from the constant side means a missing "result" value is simply a
                // non-match instead of a null dereference.
                if("success".equals(mDataParser.getValue(reponse,"result",String.class))){
                    String data=mDataParser.getValue(reponse,"data",String.class);
                    patientInfos=mDataParser.parseList(data, PatientInfoBean.class);
                    // A null or empty section list leaves the ListView without an adapter, so
                    // nothing is shown.
                    if(patientInfos!=null&&patientInfos.size()>0){
                        patientInfoAdapter=new PatientInfoAdapter(getActivity(),patientInfos);
                        lvPatientInfo.setAdapter(patientInfoAdapter);
                    }
                }
            }
        });
    }
}
