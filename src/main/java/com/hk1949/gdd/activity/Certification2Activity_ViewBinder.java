/*
 * The ButterKnife ViewBinder for Certification2Activity: each bind call builds a new
 * Certification2Activity_ViewBinding from target, finder and source, and returns it as the
 * Unbinder.
 */
package com.hk1949.gdd.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Gives ButterKnife a fresh Certification2Activity_ViewBinding for each bind call.
 */
public final class Certification2Activity_ViewBinder implements ViewBinder<Certification2Activity> {
    @Override
    public Unbinder bind(Finder finder, Certification2Activity target, Object source) {
        return new Certification2Activity_ViewBinding<>(target, finder, source);
    }
}
