package com.hk1949.gdd.home.prescription.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.widget.CommonTitle;

/**
 * 常用处方: lists the common prescriptions; with "isSend" the tapped one is returned as "message".
 */
public class PrescriptionActivity extends BaseActivity {
    private CommonTitle ctTitle;
    private ListView lvItems;
    private String[] prescriptions;
    private boolean isSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription);
        isSend = getIntent().getBooleanExtra("isSend", false);
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        ctTitle = (CommonTitle) findViewById(R.id.ct_title);
        lvItems = (ListView) findViewById(R.id.lv_items);
    }

    @Override
    protected void initValue() {
        prescriptions = getResources().getStringArray(R.array.chat_extras_prescriptions);
        lvItems.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, prescriptions));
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
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isSend) {
                    Intent data = new Intent();
                    data.putExtra("message", prescriptions[position]);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initRequest() {

    }
}
