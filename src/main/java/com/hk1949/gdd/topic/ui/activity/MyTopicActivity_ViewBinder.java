/*
 * Hands ButterKnife a binding for MyTopicActivity: bind creates a MyTopicActivity_ViewBinding that
 * fills the activity's view fields from source.
 */
package com.hk1949.gdd.topic.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyTopicActivity_ViewBinder implements ViewBinder<MyTopicActivity> {

  @Override
  public Unbinder bind(Finder finder, MyTopicActivity target, Object source) {
    return new MyTopicActivity_ViewBinding<>(target, finder, source);
  }
}
