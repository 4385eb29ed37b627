/*
 * Connects CardAddFragment's four EditText fields and its submit button to the layout, and sends
 * the button's clicks through a debouncing listener to onClick. unbind nulls the fields and
 * removes the listener, and it may run only once.
 */
package com.zalsalix.flcs.capp.app.fragment.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.flcs.capp.R;

public class CardAddFragment_ViewBinding implements Unbinder {
  private CardAddFragment target;

  /**
   * Kept only so unbind can remove the submit listener.
   */
  private View submitView;

  @UiThread
  public CardAddFragment_ViewBinding(final CardAddFragment target, View source) {
    this.target = target;

    target.nameEdt = Utils.findRequiredViewAsType(source, R.id.card_add_name_edt, "field 'nameEdt'", EditText.class);
    target.numberEdt = Utils.findRequiredViewAsType(source, R.id.card_add_number_edt, "field 'numberEdt'", EditText.class);
    target.bankopenEdt = Utils.findRequiredViewAsType(source, R.id.card_add_bankopen_edt, "field 'bankopenEdt'", EditText.class);
    target.bankAdressEdt = Utils.findRequiredViewAsType(source, R.id.card_add_bank_adress_edt, "field 'bankAdressEdt'", EditText.class);
    View view;
    // One lookup serves both the submitBtn field and the click listener.
    view = Utils.findRequiredView(source, R.id.card_add_submit, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = Utils.castView(view, R.id.card_add_submit, "field 'submitBtn'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardAddFragment target = this.target;
    // target is cleared on the first call, so a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdt = null;
    target.numberEdt = null;
    target.bankopenEdt = null;
    target.bankAdressEdt = null;
    target.submitBtn = null;

    // Detaching the listener stops the button from keeping the fragment reachable.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
