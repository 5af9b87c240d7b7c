/*
 * Used by ButterKnife to bind the views of BFDataAnalysisActivity: bind returns a
 * BFDataAnalysisActivity_ViewBinding for the target, finder and source.
 */
package com.hk1949.gdd.home.healthmonitor.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BFDataAnalysisActivity_ViewBinder implements ViewBinder<BFDataAnalysisActivity> {
  @Override public Unbinder bind(Finder finder, BFDataAnalysisActivity target, Object source) {
    return new BFDataAnalysisActivity_ViewBinding<>(target, finder, source);
  }
}
