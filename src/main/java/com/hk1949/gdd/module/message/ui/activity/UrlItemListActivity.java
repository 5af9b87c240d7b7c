package com.hk1949.gdd.module.message.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.global.data.net.ServiceHost;
import com.hk1949.gdd.module.message.bean.UrlSendBean;
import com.hk1949.gdd.widget.CommonTitle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the links of a catalogue shipped in res/raw (JSON list of ID, title, URL, content) and
 * returns the tapped one as the extras "ID", "title", "URL" and "content".
 */
public abstract class UrlItemListActivity extends BaseActivity {
    private CommonTitle ctTitle;
    private ListView lvItems;
    private List<UrlSendBean> items;

    protected abstract int getLayoutId();

    protected abstract int getItemsRawId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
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
        items = mDataParser.parseList(readRaw(getItemsRawId()), UrlSendBean.class);
        List<String> titles = new ArrayList<>();
        for (UrlSendBean item : items) {
            titles.add(item.getTitle());
        }
        lvItems.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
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
                UrlSendBean item = items.get(position);
                Intent data = new Intent();
                data.putExtra("ID", item.getID());
                data.putExtra("title", item.getTitle());
                // catalogue URLs are paths on the resource host
                data.putExtra("URL", ServiceHost.getResHostAddress() + item.getURL());
                data.putExtra("content", item.getContent());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void initRequest() {

    }

    private String readRaw(int rawId) {
        try (InputStream in = getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
