/*
 * Shows a topic's replies, one line each with the author's name in blue before a full-width colon
 * and the content. Null name or content is shown as empty text.
 */
package com.hk1949.gdd.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.bean.TopicBean;
import com.hk1949.gdd.home.healthmonitor.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * A topic's replies, one "name：content" line each.
 */
public class TopicReplyAdapter extends BaseListAdapter<TopicBean.Reply> {

    public TopicReplyAdapter(Context context, List<TopicBean.Reply> replies) {
        super(context, replies);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_topic_reply, parent, false);
        }
        TopicBean.Reply reply = getItem(position);
        // Null name and content become empty, so the span bounds below never fail.
        String name = reply.getName() == null ? "" : reply.getName();
        String content = reply.getContent() == null ? "" : reply.getContent();
        SpannableString text = new SpannableString(name + "：" + content);
        // The span covers the name plus the colon: for name "Li" it colors 0 to 3, that is "Li：",
        // and for an empty name only the colon.
        text.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_1)),
                0, name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) convertView.findViewById(R.id.tv_reply)).setText(text);
        return convertView;
    }
}
