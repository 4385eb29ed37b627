/*
 * Finds the three edit fields, the city text and the submit button by id and stores them on the
 * fragment. The city text and the submit button also get a DebouncingOnClickListener that forwards
 * to the fragment's onClick, which tells them apart by view id. Those two views are kept in fields
 * so unbind can detach their listeners. unbind also sets every view field back to null, and a
 * second call throws IllegalStateException.
 */
package com.zalsalix.flcs.capp.app.fragment.shop;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.flcs.capp.R;

public class ShopAddressAddFragment_ViewBinding implements Unbinder {
  private ShopAddressAddFragment target;

  private View cityView;

  private View submitView;

  @UiThread
  public ShopAddressAddFragment_ViewBinding(final ShopAddressAddFragment target, View source) {
    this.target = target;

    target.nameEdt = Utils.findRequiredViewAsType(source, R.id.shop_address_add_name_edt, "field 'nameEdt'", EditText.class);
    target.numberEdt = Utils.findRequiredViewAsType(source, R.id.shop_address_add_number_edt, "field 'numberEdt'", EditText.class);
    View view;
    // findRequiredView keeps the plain View for the listener, while castView stores the typed
    // reference on the fragment.
    view = Utils.findRequiredView(source, R.id.shop_address_add_city_edt, "field 'cityEdt' and method 'onClick'");
    target.cityEdt = Utils.castView(view, R.id.shop_address_add_city_edt, "field 'cityEdt'", TextView.class);
    cityView = view;
    // The debouncing listener drops a click that arrives too soon after the previous one, which
    // adds to the fragment's submitting guard against double submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.adressEdt = Utils.findRequiredViewAsType(source, R.id.shop_address_add_adress_edt, "field 'adressEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.shop_address_add_submit, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = Utils.castView(view, R.id.shop_address_add_submit, "field 'submitBtn'", Button.class);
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
    ShopAddressAddFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdt = null;
    target.numberEdt = null;
    target.cityEdt = null;
    target.adressEdt = null;
    target.submitBtn = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the fragment.
    cityView.setOnClickListener(null);
    cityView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
