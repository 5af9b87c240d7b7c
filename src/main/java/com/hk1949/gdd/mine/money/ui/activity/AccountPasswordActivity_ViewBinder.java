/*
 * Hands ButterKnife a new AccountPasswordActivity_ViewBinding for the target; the returned
 * Unbinder later releases those bindings.
 */
package com.hk1949.gdd.mine.money.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AccountPasswordActivity_ViewBinder
    implements ViewBinder<AccountPasswordActivity> {
  @Override
  public Unbinder bind(Finder finder, AccountPasswordActivity target, Object source) {
    return new AccountPasswordActivity_ViewBinding<>(target, finder, source);
  }
}
