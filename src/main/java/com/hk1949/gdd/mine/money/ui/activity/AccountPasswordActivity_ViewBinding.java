/*
 * Finds each view by id in the source and stores it into the matching field of
 * AccountPasswordActivity. It wires the three clickable views to the activity's onViewClicked. It
 * keeps its own references to those clickable views so unbind can detach their listeners. unbind
 * then nulls every target field and the target itself, so a second unbind throws
 * IllegalStateException.
 */
package com.hk1949.gdd.mine.money.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.hk1949.gdd.R;
import com.hk1949.gdd.widget.CommonTitle;

public class AccountPasswordActivity_ViewBinding<T extends AccountPasswordActivity> implements Unbinder {
  protected T target;

  private View viewChangeWithdrawPsw;

  private View viewForgetWithdrawPsw;

  private View viewEmptyAdd;

  public AccountPasswordActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.ctTitle = finder.findRequiredViewAsType(source, R.id.ct_title, "field 'ctTitle'", CommonTitle.class);
    view = finder.findRequiredView(source, R.id.layout_change_withdraw_psw, "field 'layoutChangeWithdrawPsw' and method 'onViewClicked'");
    target.layoutChangeWithdrawPsw = finder.castView(view, R.id.layout_change_withdraw_psw, "field 'layoutChangeWithdrawPsw'", RelativeLayout.class);
    // Kept only so unbind can remove this view's listener.
    viewChangeWithdrawPsw = view;
    // DebouncingOnClickListener drops rapid repeat taps and passes the tapped view, letting
    // onViewClicked switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_forget_withdraw_psw, "field 'layoutForgetWithdrawPsw' and method 'onViewClicked'");
    target.layoutForgetWithdrawPsw = finder.castView(view, R.id.layout_forget_withdraw_psw, "field 'layoutForgetWithdrawPsw'", RelativeLayout.class);
    viewForgetWithdrawPsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain layouts with no click handler get only a field assignment, with no stored reference.
    target.layPasswordSet = finder.findRequiredViewAsType(source, R.id.lay_password_set, "field 'layPasswordSet'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.tv_empty_add, "field 'tvEmptyAdd' and method 'onViewClicked'");
    target.tvEmptyAdd = finder.castView(view, R.id.tv_empty_add, "field 'tvEmptyAdd'", TextView.class);
    viewEmptyAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layNoPassword = finder.findRequiredViewAsType(source, R.id.lay_no_password, "field 'layNoPassword'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; failing here stops listeners from being cleared
    // twice on null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ctTitle = null;
    target.layoutChangeWithdrawPsw = null;
    target.layoutForgetWithdrawPsw = null;
    target.layPasswordSet = null;
    target.tvEmptyAdd = null;
    target.layNoPassword = null;

    // Clearing listeners before dropping references means these views no longer call back into the
    // activity.
    viewChangeWithdrawPsw.setOnClickListener(null);
    viewChangeWithdrawPsw = null;
    viewForgetWithdrawPsw.setOnClickListener(null);
    viewForgetWithdrawPsw = null;
    viewEmptyAdd.setOnClickListener(null);
    viewEmptyAdd = null;

    this.target = null;
  }
}
