package com.hk1949.gdd.home.mysign.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.factory.ToastFactory;
import com.hk1949.gdd.home.healthmonitor.ui.activity.BFDataAnalysisActivity;
import com.hk1949.gdd.home.healthmonitor.ui.activity.BPDataAnalysisActivity;
import com.hk1949.gdd.model.Person;
import com.hk1949.gdd.url.URL;
import com.hk1949.gdd.widget.CommonTitle;
import com.hk1949.request.JsonRequestProxy;

/**
 * 患者监测数据: the patient under "key_person_id", loaded from the server, and his monitor data
 * screens (blood pressure, body fat), each opened with the patient and the signed-in doctor.
 */
public class PatientDetailInfoActivity2 extends BaseActivity implements View.OnClickListener {

    public static final String KEY_PERSON_ID = "key_person_id";

    private CommonTitle commonTitle;
    private TextView tvName;
    private TextView tvInfo;
    private TextView tvBloodPressure;
    private TextView tvBodyFat;
    private int personIdNo;
    private Person person;
    private JsonRequestProxy rqPerson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_detail_info2);
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        commonTitle = (CommonTitle) findViewById(R.id.ct_title);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvBloodPressure = (TextView) findViewById(R.id.tv_blood_pressure);
        tvBodyFat = (TextView) findViewById(R.id.tv_body_fat);
    }

    @Override
    protected void initValue() {
        personIdNo = getIntent().getIntExtra(KEY_PERSON_ID, 0);
        // The monitor screens need the patient: their rows open once he is loaded
        tvBloodPressure.setEnabled(false);
        tvBodyFat.setEnabled(false);
    }

    @Override
    protected void initEvent() {
        commonTitle.setOnTitleClickListener(defaultOnTitleClickListener);
        tvBloodPressure.setOnClickListener(this);
        tvBodyFat.setOnClickListener(this);
    }

    @Override
    protected void initRequest() {
        rqPerson = new JsonRequestProxy(getActivity(), URL.getHealthManagerAPI() + URL.getSeparator() + "person"
                + URL.getSeparator() + "getPersonById" + URL.getSeparator() + personIdNo + "?token=" + mUserManager.getToken(getActivity()));
        rqPerson.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
            }

            @Override
            public void onResponseError(String errorMessage) {
                ToastFactory.showToast(getActivity(), errorMessage);
            }

            @Override
            public void onResponseLocal(String response) {
            }

            @Override
            public void onResult(String response) {
                if ("success".equals(mDataParser.getValue(response, "result", String.class))) {
                    person = mDataParser.getValue(response, "data", Person.class);
                }
                if (person == null) {
                    ToastFactory.showToast(getActivity(), mDataParser.getValue(response, "message", String.class));
                    return;
                }
                tvName.setText(person.getPersonName());
                tvInfo.setText(person.getSex() + "  " + person.getAge() + "岁  " + person.getMobilePhone());
                tvBloodPressure.setEnabled(true);
                tvBodyFat.setEnabled(true);
            }
        });
        rqPerson.get();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_blood_pressure: {
                Intent intent = new Intent(getActivity(), BPDataAnalysisActivity.class);
                intent.putExtra(BPDataAnalysisActivity.KEY_PERSON, person);
                intent.putExtra(BPDataAnalysisActivity.KEY_DOCTORIDNO, mUserManager.getDoctorIdNo());
                startActivity(intent);
                break;
            }
            case R.id.tv_body_fat: {
                Intent intent = new Intent(getActivity(), BFDataAnalysisActivity.class);
                intent.putExtra(BFDataAnalysisActivity.KEY_PERSON, person);
                intent.putExtra(BFDataAnalysisActivity.KEY_DOCTORIDNO, mUserManager.getDoctorIdNo());
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        rqPerson.cancel();
        super.onDestroy();
    }
}
