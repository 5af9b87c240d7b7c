/*
 * Groups topics by year. Each row shows a year heading ending in 年 and a nested NoScrollListView
 * that lists that year's topics through MyTopicAdapter. getView inflates item_title_list and
 * passes the holder to initValue, which builds a new inner adapter from the row's getCircles()
 * list on every call. Taps on an inner item are passed to the OnClickListener as the tapped
 * TopicBean; until a listener is set, taps do nothing.
 */
package com.hk1949.gdd.topic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.bean.TopicBean;
import com.hk1949.gdd.home.healthmonitor.ui.adapter.BaseListAdapter;
import com.hk1949.gdd.topic.data.model.MyTopicListBean;
import com.hk1949.gdd.widget.NoScrollListView;

import java.util.List;

public class MyTopicListAdapter extends BaseListAdapter<MyTopicListBean.ObjectListBean> {
    public OnClickListener onClickListener;

    /**
     * Each tap reads this field when it happens, so a listener set later also applies to rows
     * already shown.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public MyTopicListAdapter(Context context, List<MyTopicListBean.ObjectListBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // Always inflates a fresh item view; convertView is not reused
        if (null == mViewHolder) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_title_list, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        initValue(mViewHolder, position);

        return convertView;
    }

    private void initValue(ViewHolder mViewHolder, int position) {
        final MyTopicListBean.ObjectListBean myTopicListBean = mDatas.get(position);
        // A year value of 2020 gives the heading "2020年".
        mViewHolder.tvContactsTitle.setText(myTopicListBean.getYear() + "年");

        // A new inner adapter is built on every bind from the same list object that the click
        // handler later indexes.
        MyTopicAdapter myTopicAdapter = new MyTopicAdapter(mContext, myTopicListBean.getCircles());
        mViewHolder.lvContacts.setAdapter(myTopicAdapter);

        // The handler captures this row's bean, so taps resolve against this year's topics and not
        // against the outer list position.
        mViewHolder.lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onClickListener != null) {
                    // The tapped position indexes getCircles() directly, because the inner adapter
                    // was built from that same list.
                    onClickListener.openTopic(myTopicListBean.getCircles().get(position));
                }
            }
        });
    }

    public class ViewHolder {
        private TextView tvContactsTitle;
        private NoScrollListView lvContacts;

        public ViewHolder(View view) {
            tvContactsTitle = (TextView) view.findViewById(R.id.tv_contacts_title);
            lvContacts = (NoScrollListView) view.findViewById(R.id.lv_contacts);
        }
    }

    /**
     * Receives the TopicBean that was tapped in any year's nested list.
     */
    public interface OnClickListener {
        void openTopic(TopicBean bean);
    }
}
