/*
 * Creates the view binding for a TopicDetailActivity, passing finder and source through; the
 * returned Unbinder releases those bindings.
 */
package com.hk1949.gdd.topic.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class TopicDetailActivity_ViewBinder implements ViewBinder<TopicDetailActivity> {
  @Override public Unbinder bind(Finder finder, TopicDetailActivity target, Object source) {
    return new TopicDetailActivity_ViewBinding<>(target, finder, source);
  }
}
