/*
 * Fills one list row per TopicBean with the creation day and month, an optional thumbnail and the
 * text content. getView inflates item_my_topic, caches its child views in a ViewHolder stored as
 * the view's tag, and passes the holder and position to initValue. initValue reads the bean from
 * mDatas, which is held by BaseListAdapter, and sets each view. The url type picks the thumbnail:
 * "1" shows the first url as a picture, "2" shows the home page picture with the video mark over
 * it, and any other value hides the image area.
 */
package com.hk1949.gdd.topic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.bean.TopicBean;
import com.hk1949.gdd.home.healthmonitor.ui.adapter.BaseListAdapter;
import com.hk1949.gdd.utils.DateUtil;
import com.hk1949.gdd.utils.ImageLoader;
import com.hk1949.gdd.utils.StringUtil;

import java.util.List;

public class MyTopicAdapter extends BaseListAdapter<TopicBean> {

    /**
     * mDatas is a raw List, but initValue reads each element as a TopicBean, so any other element
     * type fails with a cast error when its row is drawn.
     */
    public MyTopicAdapter(Context context, List mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // Always inflates a fresh item view; convertView is not reused
        if (null == mViewHolder) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_topic, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        initValue(mViewHolder, position);

        return convertView;
    }

    /**
     * position must lie within mDatas, because the bean is read straight from it with no bounds
     * check.
     */
    private void initValue(ViewHolder mViewHolder, int position) {
        TopicBean topic = mDatas.get(position);
        long createDateTime = topic.getCreateDateTime();
        // Splits the one creation time into two fields with the two format patterns: a
        // day-of-month field and a month field followed by 月.
        mViewHolder.tvTopicDay.setText(DateUtil.getFormatDate(createDateTime, "dd"));
        mViewHolder.tvTopicMonth.setText(DateUtil.getFormatDate(createDateTime, "MM月"));

        String urlType = topic.getUrlType();
        // Type "1" needs getUrls() to hold at least one entry, since only its first url is loaded.
        if ("1".equals(urlType)) {
            //图片
            ImageLoader.displayImage(topic.getUrls().get(0), mViewHolder.ivTopicImage, ImageLoader.getCommon(R.drawable.default_error));
            mViewHolder.layTopicImage.setVisibility(View.VISIBLE);
            mViewHolder.ivPicVideo.setVisibility(View.GONE);
        } else if ("2".equals(urlType)) {
            //视频
            ImageLoader.displayImage(topic.getHomePagePic(), mViewHolder.ivTopicImage, ImageLoader.getCommon(R.drawable.default_error));
            mViewHolder.layTopicImage.setVisibility(View.VISIBLE);
            mViewHolder.ivPicVideo.setVisibility(View.VISIBLE);
        } else {
            // Hiding the whole image layout also hides the video mark inside it, so ivPicVideo is
            // not set in this branch.
            mViewHolder.layTopicImage.setVisibility(View.GONE);
        }
        String textContent = topic.getTextContent();
        // Missing content, as judged by StringUtil.isNull, clears the text to an empty string
        // instead of passing the raw value on.
        if (StringUtil.isNull(textContent)) {
            mViewHolder.tvTopicContent.setText("");
        } else {
            mViewHolder.tvTopicContent.setText(textContent);
        }
    }

    /**
     * Looks up the row's child views once after inflation, so initValue can set them directly.
     */
    public class ViewHolder {
        private TextView tvTopicDay;
        private TextView tvTopicMonth;
        private TextView tvTopicContent;
        private ImageView ivTopicImage;
        private ImageView ivPicVideo;
        private RelativeLayout layTopicImage;

        public ViewHolder(View view) {
            tvTopicDay = (TextView) view.findViewById(R.id.tv_topic_day);
            tvTopicMonth = (TextView) view.findViewById(R.id.tv_topic_month);
            tvTopicContent = (TextView) view.findViewById(R.id.tv_topic_content);
            ivTopicImage = (ImageView) view.findViewById(R.id.iv_topic_image);
            ivPicVideo = (ImageView) view.findViewById(R.id.iv_pic_video);
            layTopicImage = (RelativeLayout) view.findViewById(R.id.lay_topic_image);
        }
    }
}
