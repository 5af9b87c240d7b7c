/*
 * Lists the local picture paths chosen for a new topic, each cell with a delete mark, followed by
 * an add cell while fewer than nine are chosen. The list is the caller's own, so the caller
 * changes it and refreshes the adapter; the adapter only reports delete taps through
 * OnPicEventListener. Tapping the add cell is not handled here.
 */
package com.hk1949.gdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.utils.ImageLoader;

import java.util.List;

/**
 * The pictures chosen for a new topic, each with a delete mark, followed by the "add" cell
 * while fewer than nine are chosen.
 */
public class TopicPicAdapter extends BaseAdapter {
    /**
     * Upper limit of pictures; at this many the add cell disappears.
     */
    private static final int MAX_PIC = 9;

    private Context mContext;
    private List<String> mPicPaths;
    private OnPicEventListener onPicEventListener;

    public TopicPicAdapter(Context context, List<String> picPaths) {
        mContext = context;
        mPicPaths = picPaths;
    }

    public void setOnPicEventListener(OnPicEventListener onPicEventListener) {
        this.onPicEventListener = onPicEventListener;
    }

    @Override
    public int getCount() {
        // Example: 3 paths give 4 cells, the last being the add cell; 9 paths give 9 cells and no
        // add cell.
        return mPicPaths.size() < MAX_PIC ? mPicPaths.size() + 1 : mPicPaths.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no path, so it returns null.
        return position < mPicPaths.size() ? mPicPaths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 0 is a picture and 1 the add cell; separate types keep them in separate recycling
     * pools, though both inflate the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position < mPicPaths.size() ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_topic_pic, parent, false);
        }
        ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_topic_pic);
        TextView tvAdd = (TextView) convertView.findViewById(R.id.tv_topic_pic_add);
        TextView tvDelete = (TextView) convertView.findViewById(R.id.tv_topic_pic_delete);
        if (position < mPicPaths.size()) {
            tvAdd.setVisibility(View.GONE);
            ImageLoader.displayImage("file://" + mPicPaths.get(position), ivPic, ImageLoader.getCommon(R.drawable.default_error));
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPicEventListener != null) {
                        // Reports the position captured at bind time; the caller removes that path
                        // and refreshes.
                        onPicEventListener.onDeletePic(position);
                    }
                }
            });
        } else {
            // A recycled picture cell loses its image, and its delete mark is hidden.
            ivPic.setImageResource(R.drawable.icon_topic_add_pic);
            tvAdd.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
        }
        return convertView;
    }

    public interface OnPicEventListener {
        void onDeletePic(int position);
    }
}
