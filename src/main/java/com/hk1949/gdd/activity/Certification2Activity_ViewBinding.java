/*
 * Wires the views of a Certification2Activity screen into its fields and sends clicks on five row
 * layouts and the next button to its onClick(View). The constructor looks up every view in the
 * source through the Finder, and a missing view or one of the wrong type makes it fail straight
 * away. unbind later undoes that wiring. The instance holds the target between the two calls, so
 * unbind can succeed only once: a second call finds the target null and throws.
 */
package com.hk1949.gdd.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.hk1949.gdd.R;
import com.hk1949.gdd.widget.CommonTitle;

public class Certification2Activity_ViewBinding<T extends Certification2Activity> implements Unbinder {
    /**
     * The activity being bound. The constructor sets it and unbind clears it at the end, which is
     * how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Each of these six fields keeps one view that was given a click listener, so unbind can
     * remove that listener after the activity's own fields are nulled.
     */
    private View view2131755425;
    private View view2131755428;
    private View view2131755431;
    private View view2131755433;
    private View view2131755435;
    private View view2131755237;

    /**
     * source is the object the Finder searches for each R.id. findRequiredView and
     * findRequiredViewAsType fail at bind time when an id is absent or has the wrong type, so no
     * field is left null.
     */
    public Certification2Activity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // Reused for each clickable view: the view is looked up once, cast into the target field,
        // stored for unbind and given a listener.
        View view;
        target.ctTitle = finder.findRequiredViewAsType(source, R.id.ct_title, "field 'ctTitle'", CommonTitle.class);
        target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
        target.layPersonName = finder.findRequiredViewAsType(source, R.id.lay_person_name, "field 'layPersonName'", RelativeLayout.class);
        target.tvTechnicalTitle = finder.findRequiredViewAsType(source, R.id.tv_technical_title, "field 'tvTechnicalTitle'", TextView.class);
        // The description names both the field and the method, so a failure message also covers
        // the click binding.
        view = finder.findRequiredView(source, R.id.lay_choose_technical_title, "field 'layChooseTechnicalTitle' and method 'onClick'");
        // castView checks the view already found against RelativeLayout instead of searching the
        // source a second time.
        target.layChooseTechnicalTitle = finder.castView(view, R.id.lay_choose_technical_title, "field 'layChooseTechnicalTitle'", RelativeLayout.class);
        view2131755425 = view;
        // DebouncingOnClickListener calls doClick, which passes the clicked view on. The
        // activity's single onClick can then tell the six clickable views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvHospital = finder.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
        view = finder.findRequiredView(source, R.id.lay_hospital, "field 'layHospital' and method 'onClick'");
        target.layHospital = finder.castView(view, R.id.lay_hospital, "field 'layHospital'", RelativeLayout.class);
        view2131755428 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvDep = finder.findRequiredViewAsType(source, R.id.tv_dep, "field 'tvDep'", TextView.class);
        view = finder.findRequiredView(source, R.id.lay_dep, "field 'layDep' and method 'onClick'");
        target.layDep = finder.castView(view, R.id.lay_dep, "field 'layDep'", RelativeLayout.class);
        view2131755431 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSchoolTitle = finder.findRequiredViewAsType(source, R.id.tv_school_title, "field 'tvSchoolTitle'", TextView.class);
        view = finder.findRequiredView(source, R.id.lay_choose_school_title, "field 'layChooseSchoolTitle' and method 'onClick'");
        target.layChooseSchoolTitle = finder.castView(view, R.id.lay_choose_school_title, "field 'layChooseSchoolTitle'", RelativeLayout.class);
        view2131755433 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivHead = finder.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        view = finder.findRequiredView(source, R.id.lay_headimg, "field 'layHeadimg' and method 'onClick'");
        // Unlike the other rows, the head-image row is cast to LinearLayout, so its layout type
        // must stay in step with this cast.
        target.layHeadimg = finder.castView(view, R.id.lay_headimg, "field 'layHeadimg'", LinearLayout.class);
        view2131755435 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // btnNext is found, stored and given a listener the same way as the rows, and it uses the
        // same onClick.
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        view2131755237 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the null check and the field clearing work on one reference.
        T target = this.target;
        // A second unbind stops here, because the first one nulls this.target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ctTitle = null;
        target.tvName = null;
        target.layPersonName = null;
        target.tvTechnicalTitle = null;
        target.layChooseTechnicalTitle = null;
        target.tvHospital = null;
        target.layHospital = null;
        target.tvDep = null;
        target.layDep = null;
        target.tvSchoolTitle = null;
        target.layChooseSchoolTitle = null;
        target.ivHead = null;
        target.layHeadimg = null;
        target.btnNext = null;

        // Listeners are removed through the stored views, not through the activity fields just
        // nulled above, which is why each clickable view was kept separately.
        view2131755425.setOnClickListener(null);
        view2131755425 = null;
        view2131755428.setOnClickListener(null);
        view2131755428 = null;
        view2131755431.setOnClickListener(null);
        view2131755431 = null;
        view2131755433.setOnClickListener(null);
        view2131755433 = null;
        view2131755435.setOnClickListener(null);
        view2131755435 = null;
        view2131755237.setOnClickListener(null);
        view2131755237 = null;

        // Cleared last, so from here on any further unbind throws.
        this.target = null;
    }
}
