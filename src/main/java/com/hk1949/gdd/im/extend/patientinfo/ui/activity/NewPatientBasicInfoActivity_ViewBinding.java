/*
 * Assigns NewPatientBasicInfoActivity's title bar and list view from the layout by id and expected
 * class, failing on a missing or mis-typed view. unbind nulls both fields and the target, and a
 * second unbind throws.
 */
package com.hk1949.gdd.im.extend.patientinfo.ui.activity;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.hk1949.gdd.R;
import com.hk1949.gdd.widget.CommonTitle;

public class NewPatientBasicInfoActivity_ViewBinding<T extends NewPatientBasicInfoActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null target is how a repeated unbind is detected.
   */
  protected T target;

  public NewPatientBasicInfoActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ctTitle = finder.findRequiredViewAsType(source, R.id.ct_title, "field 'ctTitle'", CommonTitle.class);
    target.lvPatientInfo = finder.findRequiredViewAsType(source, R.id.lv_patient_info, "field 'lvPatientInfo'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ctTitle = null;
    target.lvPatientInfo = null;

    this.target = null;
  }
}
