/*
 * Lists quick phrases from a string-array resource. Tapping a phrase returns it only when
 * CURRENT_ACTIVITY is 1; otherwise taps do nothing.
 */
package com.hk1949.gdd.im.easemob;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.mine.MineScreenActivity;

/**
 * Quick phrases. Opened from "mine" (CURRENT_ACTIVITY 2) it only shows them; opened from a chat
 * (CURRENT_ACTIVITY 1) the tapped phrase goes back as "message".
 */
public class QuickResponseActivity extends MineScreenActivity {
    /**
     * The launch value for the chat; a missing extra defaults to 2, so the screen only shows
     * phrases.
     */
    private static final int FROM_CHAT = 1;
    ListView lvPhrase;

    public QuickResponseActivity() {
        super(R.layout.activity_quick_response);
    }

    @Override
    protected void initView() {
        lvPhrase = (ListView) findViewById(R.id.lv_phrase);
    }

    @Override
    protected void initValue() {
        // The adapter holds the resource strings, so getItemAtPosition yields a String for the
        // cast on tap.
        lvPhrase.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.mine_quick_phrases)));
    }

    @Override
    protected void initEvent() {
        // Keeps the base class's event setup before adding the chat-only tap handling.
        super.initEvent();
        if (getIntent().getIntExtra("CURRENT_ACTIVITY", 2) == FROM_CHAT) {
            lvPhrase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent data = new Intent();
                    data.putExtra("message", (String) parent.getItemAtPosition(position));
                    // The caller receives RESULT_OK with the phrase under "message", and the
                    // screen closes.
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
    }
}
