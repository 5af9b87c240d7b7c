/*
 * Finds the title, name, bank, bank row, card-number field and next button in the source, and
 * stores them into AddBankCardActivity. It sends taps on the bank row and the next button to
 * onViewClicked along with the tapped view. Only those two clickable views are kept, so unbind can
 * detach their listeners before nulling the target's fields. A second unbind throws
 * IllegalStateException.
 */
package com.hk1949.gdd.mine.money.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.hk1949.gdd.R;
import com.hk1949.gdd.widget.CommonTitle;

public class AddBankCardActivity_ViewBinding<T extends AddBankCardActivity> implements Unbinder {
  protected T target;

  private View viewChooseBank;

  private View viewNext;

  public AddBankCardActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.ctTitle = finder.findRequiredViewAsType(source, R.id.ct_title, "field 'ctTitle'", CommonTitle.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvBank = finder.findRequiredViewAsType(source, R.id.tv_bank, "field 'tvBank'", TextView.class);
    view = finder.findRequiredView(source, R.id.lay_choose_bank, "field 'layChooseBank' and method 'onViewClicked'");
    target.layChooseBank = finder.castView(view, R.id.lay_choose_bank, "field 'layChooseBank'", LinearLayout.class);
    viewChooseBank = view;
    // Debouncing drops rapid repeat taps, so a quick double tap opens the bank picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the field is set here; the activity attaches its text watcher in initEvent.
    target.etCardId = finder.findRequiredViewAsType(source, R.id.et_card_id, "field 'etCardId'", EditText.class);
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewNext = view;
    // A debounced tap here keeps a fast double tap from posting the card twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means bindings were already cleared; throwing flags the repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ctTitle = null;
    target.tvName = null;
    target.tvBank = null;
    target.layChooseBank = null;
    target.etCardId = null;
    target.btnNext = null;

    // Listeners are detached before references are dropped so these views stop calling the
    // activity.
    viewChooseBank.setOnClickListener(null);
    viewChooseBank = null;
    viewNext.setOnClickListener(null);
    viewNext = null;

    this.target = null;
  }
}
