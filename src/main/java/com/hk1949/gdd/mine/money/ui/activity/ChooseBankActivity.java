/*
 * Reads the bundled bank JSON once at start, parses it into BankBean entries and lists their
 * labels. A tap returns the entry at that position as the "BankBean" extra with RESULT_OK, then
 * closes the screen.
 */
package com.hk1949.gdd.mine.money.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.mine.MineScreenActivity;
import com.hk1949.gdd.mine.money.data.model.BankBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Lists the banks of res/raw/mine_banks.json; the tapped one goes back as "BankBean".
 */
public class ChooseBankActivity extends MineScreenActivity {
    ListView lvBank;
    /**
     * Parsed once in initValue. The rows are built in the same order, so a row position indexes
     * this list directly.
     */
    private List<BankBean> banks;

    public ChooseBankActivity() {
        super(R.layout.activity_choose_bank);
    }

    @Override
    protected void initView() {
        lvBank = (ListView) findViewById(R.id.lv_bank);
    }

    @Override
    protected void initValue() {
        // The \\A delimiter makes next() return the whole resource as one token. An empty resource
        // has no token, so next() throws NoSuchElementException.
        Scanner scanner = new Scanner(getResources().openRawResource(R.raw.mine_banks), "UTF-8").useDelimiter("\\A");
        banks = mDataParser.parseList(scanner.next(), BankBean.class);
        scanner.close();
        List<String> labels = new ArrayList<>();
        for (BankBean bank : banks) {
            labels.add(bank.getLabel());
        }
        // The adapter holds only the labels; the matching bean is looked up by position when a row
        // is tapped.
        lvBank.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        lvBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The extra is accepted because BankBean is Serializable.
                data.putExtra("BankBean", banks.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
