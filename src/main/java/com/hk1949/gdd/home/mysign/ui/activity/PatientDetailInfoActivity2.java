/*
 * Entry screen for one patient's monitor data. onCreate lays out the screen, builds a Person
 * holding only the id from the "key_person_id" extra, and wires up the two entries. A click opens
 * the blood pressure analysis for the blood pressure entry and the body fat analysis otherwise.
 * Both screens get the Person and the signed-in doctor's id under BPDataAnalysisActivity's keys.
 */
package com.hk1949.gdd.home.mysign.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.home.healthmonitor.ui.activity.BFDataAnalysisActivity;
import com.hk1949.gdd.home.healthmonitor.ui.activity.BPDataAnalysisActivity;
import com.hk1949.gdd.model.Person;
import com.hk1949.gdd.widget.CommonTitle;

/**
 * 患者监测数据: the monitor data screens (blood pressure, body fat) of the patient under "key_person_id",
 * each opened with the patient and the signed-in doctor.
 */
public class PatientDetailInfoActivity2 extends BaseActivity implements View.OnClickListener {

    public static final String KEY_PERSON_ID = "key_person_id";

    private CommonTitle commonTitle;
    private Person person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_detail_info2);
        initView();
        // initRequest is not called here; this screen loads no data of its own.
        initValue();
        initEvent();
    }

    @Override
    protected void initView() {
        commonTitle = (CommonTitle) findViewById(R.id.ct_title);
    }

    @Override
    protected void initValue() {
        person = new Person();
        // A missing extra gives patient id 0.
        person.setPersonIdNo(getIntent().getIntExtra(KEY_PERSON_ID, 0));
    }

    @Override
    protected void initEvent() {
        commonTitle.setOnTitleClickListener(defaultOnTitleClickListener);
        findViewById(R.id.tv_blood_pressure).setOnClickListener(this);
        findViewById(R.id.tv_body_fat).setOnClickListener(this);
    }

    @Override
    protected void initRequest() {
    }

    @Override
    public void onClick(View v) {
        // Only two views use this listener, so any id other than tv_blood_pressure means body fat.
        Intent intent = new Intent(getActivity(), v.getId() == R.id.tv_blood_pressure ? BPDataAnalysisActivity.class : BFDataAnalysisActivity.class);
        // BFDataAnalysisActivity receives the same keys from BPDataAnalysisActivity, so both
        // screens must read them under these names.
        intent.putExtra(BPDataAnalysisActivity.KEY_PERSON, person);
        intent.putExtra(BPDataAnalysisActivity.KEY_DOCTORIDNO, mUserManager.getDoctorIdNo());
        startActivity(intent);
    }
}
