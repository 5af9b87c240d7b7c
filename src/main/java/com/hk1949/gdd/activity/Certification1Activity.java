/*
 * Shows the certification intro in the layout handed to MineScreenActivity; its Next button opens
 * step 2.
 */
package com.hk1949.gdd.activity;

import android.content.Intent;
import android.view.View;

import com.hk1949.gdd.R;
import com.hk1949.gdd.mine.MineScreenActivity;

/**
 * First certification step: tells what the certification needs and leads to step 2.
 */
public class Certification1Activity extends MineScreenActivity {

    public Certification1Activity() {
        super(R.layout.activity_certification1);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Certification2Activity.class));
                // This screen closes as step 2 opens, so Back from step 2 does not return to it.
                finish();
            }
        });
    }
}
