package com.hk1949.gdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.widget.CommonTitle;

/**
 * First certification step: tells what the certification needs and leads to step 2.
 */
public class Certification1Activity extends BaseActivity {
    CommonTitle ctTitle;
    Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification1);
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        ctTitle = (CommonTitle) findViewById(R.id.ct_title);
        btnNext = (Button) findViewById(R.id.btn_next);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {
        ctTitle.setOnTitleClickListener(defaultOnTitleClickListener);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Certification2Activity.class));
                finish();
            }
        });
    }

    @Override
    protected void initRequest() {

    }
}
