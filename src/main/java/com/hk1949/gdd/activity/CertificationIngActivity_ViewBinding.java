/*
 * Binds CertificationIngActivity's title and back text, and gives the back text a click listener
 * that calls the activity's no-argument onViewClicked. unbind nulls both fields and removes that
 * listener, then clears the target so a repeated call throws.
 */
package com.hk1949.gdd.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.hk1949.gdd.R;
import com.hk1949.gdd.widget.CommonTitle;

public class CertificationIngActivity_ViewBinding<T extends CertificationIngActivity> implements Unbinder {
    protected T target;

    private View view2131755445;

    public CertificationIngActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.ctTitle = finder.findRequiredViewAsType(source, R.id.ct_title, "field 'ctTitle'", CommonTitle.class);
        view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        view2131755445 = view;
        // doClick ignores the clicked view, since the target method takes no arguments.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ctTitle = null;
        target.tvBack = null;

        // The stored view is used here because target.tvBack was just set to null.
        view2131755445.setOnClickListener(null);
        view2131755445 = null;

        this.target = null;
    }
}
