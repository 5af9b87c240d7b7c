/*
 * Fills MyTopicActivity's bound view fields from a view source and wires the empty-state add
 * button, then undoes both on unbind. The constructor looks up each view by ID, requiring it to
 * exist with the expected type, while unbind clears the fields and the listener.
 */
package com.hk1949.gdd.topic.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.gdd.R;
import com.hk1949.gdd.widget.CommonTitle;

public class MyTopicActivity_ViewBinding<T extends MyTopicActivity> implements Unbinder {
  protected T target;

  private View view;

  public MyTopicActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.ctTitle = finder.findRequiredViewAsType(source, R.id.ct_title, "field 'ctTitle'", CommonTitle.class);
    target.lvMyTopic = finder.findRequiredViewAsType(source, R.id.lv_my_topic, "field 'lvMyTopic'", PullToRefreshListView.class);
    target.ivEmptyPic = finder.findRequiredViewAsType(source, R.id.iv_empty_pic, "field 'ivEmptyPic'", ImageView.class);
    target.tvEmptyTitle = finder.findRequiredViewAsType(source, R.id.tv_empty_title, "field 'tvEmptyTitle'", TextView.class);
    target.tvEmptyContent = finder.findRequiredViewAsType(source, R.id.tv_empty_content, "field 'tvEmptyContent'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_empty_add, "field 'tvEmptyAdd' and method 'onViewClicked'");
    target.tvEmptyAdd = finder.castView(view, R.id.tv_empty_add, "field 'tvEmptyAdd'", TextView.class);
    // Kept so unbind can detach the click listener later.
    this.view = view;
    // The debounced listener forwards clicks to onViewClicked, which opens the add-topic screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ctTitle = null;
    target.lvMyTopic = null;
    target.ivEmptyPic = null;
    target.tvEmptyTitle = null;
    target.tvEmptyContent = null;
    target.tvEmptyAdd = null;

    // Removing the listener drops its reference to the target activity.
    this.view.setOnClickListener(null);
    this.view = null;

    this.target = null;
  }
}
