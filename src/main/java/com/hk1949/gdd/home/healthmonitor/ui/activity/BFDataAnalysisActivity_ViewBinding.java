/*
 * Connects a BFDataAnalysisActivity to its layout. The constructor looks up the three tab
 * TextViews, the fragment FrameLayout and the CommonTitle in source and stores them in the
 * target's fields. It also gives each tab a debouncing click listener that forwards to
 * target.onClick. The tab views are kept in this object's own fields as well, so that unbind can
 * remove their listeners later. unbind works once after construction: it nulls the target's
 * fields, detaches the listeners and drops the target.
 */
package com.hk1949.gdd.home.healthmonitor.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.hk1949.gdd.R;
import com.hk1949.gdd.widget.CommonTitle;

/**
 * Binds the three tabs, the fragment frame and the title. Each tab's click goes to onClick, which
 * switches on the view id.
 */
public class BFDataAnalysisActivity_ViewBinding<T extends BFDataAnalysisActivity> implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind call is detected.
     */
    protected T target;

    /**
     * Only the three clickable tabs are kept here, because their listeners must be removed in
     * unbind after the target's fields are already nulled.
     */
    private View view2131755300;
    private View view2131755301;
    private View view2131755302;

    public BFDataAnalysisActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // findRequiredView fails when the view is absent from the layout, and the description
        // string names the field and method in that error.
        view = finder.findRequiredView(source, R.id.tv_log, "field 'tvLog' and method 'onClick'");
        target.tvLog = finder.castView(view, R.id.tv_log, "field 'tvLog'", TextView.class);
        view2131755300 = view;
        // A DebouncingOnClickListener drops further clicks that arrive before the first one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_chart, "field 'tvChart' and method 'onClick'");
        target.tvChart = finder.castView(view, R.id.tv_chart, "field 'tvChart'", TextView.class);
        view2131755301 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onClick'");
        target.tvReport = finder.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
        view2131755302 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Neither the frame nor the title has a click listener, so no reference to them is kept
        // for unbind.
        target.tabframe = finder.findRequiredViewAsType(source, R.id.tabframe, "field 'tabframe'", FrameLayout.class);
        target.commonTitle = finder.findRequiredViewAsType(source, R.id.ct_title, "field 'commonTitle'", CommonTitle.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvLog = null;
        target.tvChart = null;
        target.tvReport = null;
        target.tabframe = null;
        target.commonTitle = null;

        view2131755300.setOnClickListener(null);
        view2131755300 = null;
        view2131755301.setOnClickListener(null);
        view2131755301 = null;
        view2131755302.setOnClickListener(null);
        view2131755302 = null;

        this.target = null;
    }
}
