/*
 * Entry point ButterKnife uses for NewPatientBasicInfoActivity: bind only creates the
 * NewPatientBasicInfoActivity_ViewBinding that does the view lookups and unbinding.
 */
package com.hk1949.gdd.im.extend.patientinfo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewPatientBasicInfoActivity_ViewBinder implements ViewBinder<NewPatientBasicInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, NewPatientBasicInfoActivity target, Object source) {
    return new NewPatientBasicInfoActivity_ViewBinding<>(target, finder, source);
  }
}
