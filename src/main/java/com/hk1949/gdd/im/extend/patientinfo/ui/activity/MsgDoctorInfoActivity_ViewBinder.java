/*
 * Entry point ButterKnife uses for MsgDoctorInfoActivity: bind only creates a
 * MsgDoctorInfoActivity_ViewBinding, which performs the view lookups and later the unbinding.
 */
package com.hk1949.gdd.im.extend.patientinfo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MsgDoctorInfoActivity_ViewBinder implements ViewBinder<MsgDoctorInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, MsgDoctorInfoActivity target, Object source) {
    return new MsgDoctorInfoActivity_ViewBinding<>(target, finder, source);
  }
}
