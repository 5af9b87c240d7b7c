/*
 * Builds the CertificationIngActivity_ViewBinding for the activity and returns it as the Unbinder
 * used later for cleanup.
 */
package com.hk1949.gdd.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CertificationIngActivity_ViewBinder implements ViewBinder<CertificationIngActivity> {
    @Override
    public Unbinder bind(Finder finder, CertificationIngActivity target, Object source) {
        return new CertificationIngActivity_ViewBinding<>(target, finder, source);
    }
}
