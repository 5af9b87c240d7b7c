package com.hk1949.gdd.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hk1949.gdd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices; picking one closes the dialog and reports its position.
 */
public class OneColumnPickDialog<T> {

    public interface OnPickListener {
        void onPick(int position);
    }

    private final Dialog dialog;
    private final ArrayAdapter<String> adapter;
    private OnPickListener onPickListener;

    public OneColumnPickDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_one_column_pick);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) dialog.findViewById(R.id.lv_pick);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (onPickListener != null) {
                    onPickListener.onPick(position);
                }
            }
        });
    }

    public void setData(List<T> data) {
        adapter.clear();
        for (T item : data) {
            adapter.add(String.valueOf(item));
        }
    }

    public void setOnPickListener(OnPickListener onPickListener) {
        this.onPickListener = onPickListener;
    }

    public void show() {
        dialog.show();
    }
}
