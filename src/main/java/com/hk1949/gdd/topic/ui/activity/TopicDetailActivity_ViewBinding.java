/*
 * Fills TopicDetailActivity's view fields by id, wires four clickable views to its onViewClicked,
 * and undoes both in unbind. The constructor looks up each view in source through finder and casts
 * it to the field's type. The four clickable views are also kept in fields of this class so unbind
 * can detach their listeners. unbind nulls the activity's fields and those listeners, then clears
 * target, so a second call throws IllegalStateException.
 */
package com.hk1949.gdd.topic.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.hk1949.gdd.R;
import com.hk1949.gdd.widget.CommonTitle;
import com.hk1949.gdd.widget.NineGridTestLayout;
import com.hk1949.gdd.widget.NoScrollListView;
import com.hk1949.gdd.widget.RoundImageView;

// Generated code from Butter Knife. Do not modify!
public class TopicDetailActivity_ViewBinding<T extends TopicDetailActivity> implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from this view. The same applies to the
   * three fields below.
   */
  private View layoutNineGridView;

  private View ivVideoPlayView;

  private View tvReviewNumView;

  private View tvLikeNumView;

  public TopicDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.ctTitle = finder.findRequiredViewAsType(source, R.id.ct_title, "field 'ctTitle'", CommonTitle.class);
    target.ivPic = finder.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", RoundImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvHospital = finder.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
    target.tvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // The description names both the field and onViewClicked, because this one view serves both
    // uses.
    view = finder.findRequiredView(source, R.id.layout_nine_grid, "field 'layoutNineGrid' and method 'onViewClicked'");
    target.layoutNineGrid = finder.castView(view, R.id.layout_nine_grid, "field 'layoutNineGrid'", NineGridTestLayout.class);
    layoutNineGridView = view;
    // A debouncing listener forwards the click to onViewClicked, which switches on the view id.
    // Rapid repeat clicks are filtered before they reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivVideoPic = finder.findRequiredViewAsType(source, R.id.iv_video_pic, "field 'ivVideoPic'", ImageView.class);
    view = finder.findRequiredView(source, R.id.iv_video_play, "field 'ivVideoPlay' and method 'onViewClicked'");
    target.ivVideoPlay = finder.castView(view, R.id.iv_video_play, "field 'ivVideoPlay'", ImageView.class);
    ivVideoPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layVideo = finder.findRequiredViewAsType(source, R.id.lay_video, "field 'layVideo'", FrameLayout.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_review_num, "field 'tvReviewNum' and method 'onViewClicked'");
    target.tvReviewNum = finder.castView(view, R.id.tv_review_num, "field 'tvReviewNum'", TextView.class);
    tvReviewNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_like_num, "field 'tvLikeNum' and method 'onViewClicked'");
    target.tvLikeNum = finder.castView(view, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    tvLikeNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvReview = finder.findRequiredViewAsType(source, R.id.lv_review, "field 'lvReview'", NoScrollListView.class);
    target.layParent = finder.findRequiredViewAsType(source, R.id.lay_parent, "field 'layParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ctTitle = null;
    target.ivPic = null;
    target.tvName = null;
    target.tvHospital = null;
    target.tvContent = null;
    target.layoutNineGrid = null;
    target.ivVideoPic = null;
    target.ivVideoPlay = null;
    target.layVideo = null;
    target.tvTime = null;
    target.tvReviewNum = null;
    target.tvLikeNum = null;
    target.lvReview = null;
    target.layParent = null;

    // Listeners are removed through the saved views, not through target's fields, because those
    // were nulled just above.
    layoutNineGridView.setOnClickListener(null);
    layoutNineGridView = null;
    ivVideoPlayView.setOnClickListener(null);
    ivVideoPlayView = null;
    tvReviewNumView.setOnClickListener(null);
    tvReviewNumView = null;
    tvLikeNumView.setOnClickListener(null);
    tvLikeNumView = null;

    this.target = null;
  }
}
