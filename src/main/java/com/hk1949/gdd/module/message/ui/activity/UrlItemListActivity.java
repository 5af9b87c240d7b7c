package com.hk1949.gdd.module.message.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.global.data.net.ServiceHost;
import com.hk1949.gdd.module.message.bean.UrlSendBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Lists a catalogue shipped in res/raw (JSON list of ID, title, URL, content) and returns the
 * tapped item as the extras "ID", "title", "URL" and "content".
 */
public abstract class UrlItemListActivity extends InfoTextActivity {
    private final int itemsRawId;
    private ListView lvItems;
    private List<UrlSendBean> items;

    protected UrlItemListActivity(String title, int itemsRawId) {
        super(title, R.layout.activity_chat_extras_list);
        this.itemsRawId = itemsRawId;
    }

    @Override
    protected void initValue() {
        lvItems = (ListView) findViewById(R.id.lv_items);
        String json = new Scanner(getResources().openRawResource(itemsRawId), "UTF-8").useDelimiter("\\A").next();
        items = mDataParser.parseList(json, UrlSendBean.class);
        List<String> titles = new ArrayList<>();
        for (UrlSendBean item : items) {
            titles.add(item.getTitle());
        }
        lvItems.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = getResult(items.get(position));
                if (data != null) {
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    /**
     * What tapping the item returns; null: nothing, the screen stays.
     */
    protected Intent getResult(UrlSendBean item) {
        // catalogue URLs are paths on the resource host
        return new Intent().putExtra("ID", item.getID()).putExtra("title", item.getTitle())
                .putExtra("URL", ServiceHost.getResHostAddress() + item.getURL())
                .putExtra("content", item.getContent());
    }
}
