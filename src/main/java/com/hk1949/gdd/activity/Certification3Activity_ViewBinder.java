/*
 * Creates a Certification3Activity_ViewBinding for the target and returns it as the Unbinder that
 * later clears those bindings.
 */
package com.hk1949.gdd.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Certification3Activity_ViewBinder implements ViewBinder<Certification3Activity> {
    @Override
    public Unbinder bind(Finder finder, Certification3Activity target, Object source) {
        return new Certification3Activity_ViewBinding<>(target, finder, source);
    }
}
