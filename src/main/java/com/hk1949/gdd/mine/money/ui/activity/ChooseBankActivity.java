package com.hk1949.gdd.mine.money.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.mine.money.data.model.BankBean;
import com.hk1949.gdd.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Lists the banks of res/raw/mine_banks.json; the tapped one goes back as "BankBean".
 */
public class ChooseBankActivity extends BaseActivity {
    CommonTitle ctTitle;
    ListView lvBank;
    private List<BankBean> banks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank);
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        ctTitle = (CommonTitle) findViewById(R.id.ct_title);
        lvBank = (ListView) findViewById(R.id.lv_bank);
    }

    @Override
    protected void initValue() {
        Scanner scanner = new Scanner(getResources().openRawResource(R.raw.mine_banks), "UTF-8").useDelimiter("\\A");
        banks = mDataParser.parseList(scanner.next(), BankBean.class);
        scanner.close();
        List<String> labels = new ArrayList<>();
        for (BankBean bank : banks) {
            labels.add(bank.getLabel());
        }
        lvBank.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
    }

    @Override
    protected void initEvent() {
        ctTitle.setOnTitleClickListener(defaultOnTitleClickListener);
        lvBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("BankBean", banks.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void initRequest() {

    }
}
