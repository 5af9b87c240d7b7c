/*
 * Binds TopicBean rows of the topic feed: author, text, either a picture grid or a video cover,
 * time, reply and like counts, and the reply list. Rows are recycled through a ViewHolder kept in
 * the view's tag, so getView resets every view and listener it touches. Every tap is passed to the
 * one OnClickListener set by the owner, together with the row position, the topic or its
 * friendsIdNo; with no listener set, taps do nothing.
 */
package com.hk1949.gdd.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.bean.TopicBean;
import com.hk1949.gdd.home.healthmonitor.ui.adapter.BaseListAdapter;
import com.hk1949.gdd.home.mysign.data.model.DoctorBean;
import com.hk1949.gdd.utils.DateUtil;
import com.hk1949.gdd.utils.ImageLoader;
import com.hk1949.gdd.utils.StringUtil;
import com.hk1949.gdd.widget.NineGridTestLayout;
import com.hk1949.gdd.widget.NoScrollListView;
import com.hk1949.gdd.widget.RoundImageView;

import java.util.List;

/**
 * The topic feed: author, text, pictures or video cover, time, reply and like counts, replies.
 */
public class TopicAdapter extends BaseListAdapter<TopicBean> {
    /**
     * May be null; every handler checks it before calling.
     */
    private OnClickListener onClickListener;

    public TopicAdapter(Context context, List<TopicBean> topics) {
        super(context, topics);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder stored in the tag; a recycled row reuses the holder
        // instead of searching its views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_topic, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TopicBean topic = getItem(position);

        // Topics without a doctor show the default avatar and empty name and hospital.
        DoctorBean doctor = topic.getDoctor();
        ImageLoader.displayImage(doctor == null ? null : doctor.getPicPath(), holder.ivPic,
                ImageLoader.getCommon(R.drawable.ease_default_avatar));
        holder.tvName.setText(doctor == null ? "" : doctor.getPersonName());
        holder.tvHospital.setText(doctor == null ? "" : doctor.getHospitalName());

        // Empty text hides the content view, so the row does not keep a gap.
        if (StringUtil.isNull(topic.getTextContent())) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setText(topic.getTextContent());
            holder.tvContent.setVisibility(View.VISIBLE);
        }

        // Both media areas are reset first because a recycled row may still show the other kind; a
        // url type other than "1" or "2" shows neither.
        holder.layoutNineGrid.setVisibility(View.GONE);
        holder.layVideo.setVisibility(View.GONE);
        if ("1".equals(topic.getUrlType())) {
            holder.layoutNineGrid.setVisibility(View.VISIBLE);
            holder.layoutNineGrid.setUrlList(topic.getUrls());
            // The grid listener is set again on each bind so it reports this row's position, not
            // the one the view was first made for.
            holder.layoutNineGrid.setOnPicClickListener(new NineGridTestLayout.OnPicClickListener() {
                @Override
                public void picClick(int i, String url, List<String> urlList) {
                    if (onClickListener != null) {
                        onClickListener.seePic(position, i, url, urlList);
                    }
                }
            });
        } else if ("2".equals(topic.getUrlType())) {
            holder.layVideo.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(topic.getHomePagePic(), holder.ivVideoPic, ImageLoader.getCommon(R.drawable.default_error));
        }
        // Set on every bind, so a recycled row never plays the video of an earlier position.
        View.OnClickListener play = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.playVideo(position);
                }
            }
        };
        holder.ivVideoPlay.setOnClickListener(play);
        holder.ivVideoPic.setOnClickListener(play);
        // A long press on the video offers to save it.
        holder.ivVideoPic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onClickListener != null) {
                    onClickListener.downloadVideo(topic);
                }
                // Returning true consumes the long press, so no click, and no playVideo call,
                // follows it.
                return true;
            }
        });

        holder.tvTime.setText(DateUtil.getFormatDate(topic.getCreateDateTime(), "yyyy-MM-dd HH:mm"));
        // Adding "" turns the number into text; setText with a plain int would be taken as a
        // resource id.
        holder.tvReviewNum.setText(topic.getReplyCount() + "");
        holder.tvLikeNum.setText(topic.getLike() + "");
        // A reply or like by the current user shows the "on" icon and blue text; otherwise "off"
        // and gray.
        setState(holder.tvReviewNum, topic.getIsReply(), R.drawable.icon_topic_reply_on, R.drawable.icon_topic_reply_off);
        setState(holder.tvLikeNum, topic.getIsLike(), R.drawable.icon_topic_like_on, R.drawable.icon_topic_like_off);
        holder.tvReviewNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.review(topic.getFriendsIdNo(), position);
                }
            }
        });
        holder.tvLikeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.like(topic.getFriendsIdNo(), position);
                }
            }
        });

        List<TopicBean.Reply> replies = topic.getReplies();
        // A null or empty reply list hides the list.
        holder.lvReview.setVisibility(replies != null && replies.size() > 0 ? View.VISIBLE : View.GONE);
        // A new reply adapter is made on each bind, so a recycled row always lists this topic's
        // replies.
        holder.lvReview.setAdapter(new TopicReplyAdapter(mContext, replies));
        return convertView;
    }

    /**
     * Puts the chosen icon left of the text; setCompoundDrawables draws at the drawable's bounds,
     * so these are set to its minimum size first.
     */
    private void setState(TextView textView, boolean on, int onIcon, int offIcon) {
        Drawable img = mContext.getResources().getDrawable(on ? onIcon : offIcon);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        textView.setCompoundDrawables(img, null, null, null);
        textView.setTextColor(mContext.getResources().getColor(on ? R.color.blue_1 : R.color.gray_text));
    }

    /**
     * Holds the row's views, found once when the row is inflated.
     */
    private static class ViewHolder {
        RoundImageView ivPic;
        TextView tvName;
        TextView tvHospital;
        TextView tvContent;
        NineGridTestLayout layoutNineGrid;
        FrameLayout layVideo;
        ImageView ivVideoPic;
        ImageView ivVideoPlay;
        TextView tvTime;
        TextView tvReviewNum;
        TextView tvLikeNum;
        NoScrollListView lvReview;

        ViewHolder(View view) {
            ivPic = (RoundImageView) view.findViewById(R.id.iv_pic);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvHospital = (TextView) view.findViewById(R.id.tv_hospital);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            layoutNineGrid = (NineGridTestLayout) view.findViewById(R.id.layout_nine_grid);
            layVideo = (FrameLayout) view.findViewById(R.id.lay_video);
            ivVideoPic = (ImageView) view.findViewById(R.id.iv_video_pic);
            ivVideoPlay = (ImageView) view.findViewById(R.id.iv_video_play);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvReviewNum = (TextView) view.findViewById(R.id.tv_review_num);
            tvLikeNum = (TextView) view.findViewById(R.id.tv_like_num);
            lvReview = (NoScrollListView) view.findViewById(R.id.lv_review);
        }
    }

    /**
     * Implemented by the list's owner; position is the row's index in the adapter.
     */
    public interface OnClickListener {
        void playVideo(int position);

        /**
         * i is the tapped picture's index within urlList, which the grid passes along with url.
         */
        void seePic(int position, int i, String url, List<String> urlList);

        /**
         * review and like both receive the topic's friendsIdNo along with the row.
         */
        void review(long friendsIdNo, int position);

        void like(long friendsIdNo, int position);

        void downloadVideo(TopicBean topic);
    }
}
