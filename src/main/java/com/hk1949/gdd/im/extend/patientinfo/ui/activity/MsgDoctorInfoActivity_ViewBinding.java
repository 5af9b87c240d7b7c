/*
 * Fills MsgDoctorInfoActivity's @BindView fields from the inflated layout and clears them again on
 * unbind. The constructor looks up each view by its R.id and expected class, failing if one is
 * absent or of another type. unbind nulls the same seven fields and drops the target reference, so
 * it can succeed only once per binding.
 */
package com.hk1949.gdd.im.extend.patientinfo.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.hk1949.gdd.R;
import com.hk1949.gdd.widget.CommonTitle;

public class MsgDoctorInfoActivity_ViewBinding<T extends MsgDoctorInfoActivity> implements Unbinder {
  /**
   * Kept so unbind can reach the activity; set to null by unbind, which marks the bindings as
   * cleared.
   */
  protected T target;

  public MsgDoctorInfoActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted text names the field in the error ButterKnife raises when the view is missing or
    // of the wrong type.
    target.ctTitle = finder.findRequiredViewAsType(source, R.id.ct_title, "field 'ctTitle'", CommonTitle.class);
    target.ivImage = finder.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvDoctorName = finder.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
    target.tvTechnicalTitle = finder.findRequiredViewAsType(source, R.id.tv_technical_title, "field 'tvTechnicalTitle'", TextView.class);
    target.tvHospital = finder.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
    target.tvDepartment = finder.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    target.tvDoctorIntroduction = finder.findRequiredViewAsType(source, R.id.tv_doctor_introduction, "field 'tvDoctorIntroduction'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ctTitle = null;
    target.ivImage = null;
    target.tvDoctorName = null;
    target.tvTechnicalTitle = null;
    target.tvHospital = null;
    target.tvDepartment = null;
    target.tvDoctorIntroduction = null;

    this.target = null;
  }
}
