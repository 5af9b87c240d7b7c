/*
 * Finds the title, red dot and password row in the source, and stores them into
 * AccountSettingActivity. It routes taps on the row to onViewClicked. unbind nulls the fields,
 * detaches the row's listener, and throws if called a second time.
 */
package com.hk1949.gdd.mine.money.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.hk1949.gdd.R;
import com.hk1949.gdd.widget.CommonTitle;

public class AccountSettingActivity_ViewBinding<T extends AccountSettingActivity> implements Unbinder {
  protected T target;

  private View viewAccountPassword;

  public AccountSettingActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.ctTitle = finder.findRequiredViewAsType(source, R.id.ct_title, "field 'ctTitle'", CommonTitle.class);
    // findRequiredView without a type yields a plain View, matching the field's View type.
    target.viewRedPoint = finder.findRequiredView(source, R.id.view_red_point, "field 'viewRedPoint'");
    view = finder.findRequiredView(source, R.id.lay_account_password, "field 'layAccountPassword' and method 'onViewClicked'");
    target.layAccountPassword = finder.castView(view, R.id.lay_account_password, "field 'layAccountPassword'", LinearLayout.class);
    viewAccountPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no argument, so the tapped view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ctTitle = null;
    target.viewRedPoint = null;
    target.layAccountPassword = null;

    viewAccountPassword.setOnClickListener(null);
    viewAccountPassword = null;

    this.target = null;
  }
}
