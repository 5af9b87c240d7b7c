/*
 * Hands ButterKnife a new AccountSettingActivity_ViewBinding for the target; its Unbinder later
 * releases the bindings.
 */
package com.hk1949.gdd.mine.money.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AccountSettingActivity_ViewBinder
    implements ViewBinder<AccountSettingActivity> {
  @Override
  public Unbinder bind(Finder finder, AccountSettingActivity target, Object source) {
    return new AccountSettingActivity_ViewBinding<>(target, finder, source);
  }
}
