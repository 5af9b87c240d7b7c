/*
 * Binds Certification3Activity's nine view fields from the source and sends clicks on the papers
 * row and the commit button to onViewClicked. Lookups fail at bind time when an id is missing or
 * belongs to a view of another type. unbind nulls the fields, removes both listeners and then
 * clears the target, so a second unbind throws.
 */
package com.hk1949.gdd.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.hk1949.gdd.R;
import com.hk1949.gdd.widget.CommonTitle;

public class Certification3Activity_ViewBinding<T extends Certification3Activity> implements Unbinder {
    protected T target;

    /**
     * The two views that were given listeners, kept so unbind can detach them.
     */
    private View view2131755439;
    private View view2131755444;

    public Certification3Activity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.ctTitle = finder.findRequiredViewAsType(source, R.id.ct_title, "field 'ctTitle'", CommonTitle.class);
        target.ivPapers = finder.findRequiredViewAsType(source, R.id.iv_papers, "field 'ivPapers'", ImageView.class);
        view = finder.findRequiredView(source, R.id.lay_papers, "field 'layPapers' and method 'onViewClicked'");
        target.layPapers = finder.castView(view, R.id.lay_papers, "field 'layPapers'", LinearLayout.class);
        view2131755439 = view;
        // Passes the clicked view on, and onViewClicked switches on its id to tell the papers row
        // from the commit button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_commit_message, "field 'btnCommitMessage' and method 'onViewClicked'");
        target.btnCommitMessage = finder.castView(view, R.id.btn_commit_message, "field 'btnCommitMessage'", Button.class);
        view2131755444 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The remaining views get no listener here. The activity adds its own text watcher to this
        // field and its own click listener to the delete icon.
        target.etSeftIntroduction = finder.findRequiredViewAsType(source, R.id.et_seft_introduction, "field 'etSeftIntroduction'", EditText.class);
        target.layoutZhengjian1 = finder.findRequiredViewAsType(source, R.id.layout_zhengjian_1, "field 'layoutZhengjian1'", RelativeLayout.class);
        target.ivZhengjian = finder.findRequiredViewAsType(source, R.id.iv_zhengjian, "field 'ivZhengjian'", ImageView.class);
        target.ivDeleteZhengjian = finder.findRequiredViewAsType(source, R.id.iv_delete_zhengjian, "field 'ivDeleteZhengjian'", ImageView.class);
        target.layoutZhengjian2 = finder.findRequiredViewAsType(source, R.id.layout_zhengjian_2, "field 'layoutZhengjian2'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice, since this.target is nulled at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ctTitle = null;
        target.ivPapers = null;
        target.layPapers = null;
        target.btnCommitMessage = null;
        target.etSeftIntroduction = null;
        target.layoutZhengjian1 = null;
        target.ivZhengjian = null;
        target.ivDeleteZhengjian = null;
        target.layoutZhengjian2 = null;

        // Detached through the stored views because the matching activity fields were just nulled.
        view2131755439.setOnClickListener(null);
        view2131755439 = null;
        view2131755444.setOnClickListener(null);
        view2131755444 = null;

        this.target = null;
    }
}
