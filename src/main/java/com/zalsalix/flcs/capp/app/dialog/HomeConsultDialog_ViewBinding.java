/*
 * Wires the consult dialog's views for ButterKnife. It looks up the four form fields by id and
 * gives the store row, close button and submit button click listeners that all forward to the
 * dialog's onClick. unbind reverses this and may succeed only once per binding.
 */
package com.zalsalix.flcs.capp.app.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.flcs.capp.R;

public class HomeConsultDialog_ViewBinding implements Unbinder {
  private HomeConsultDialog target;

  private View closeView;

  private View consultView;

  private View storeLayoutView;

  @UiThread
  public HomeConsultDialog_ViewBinding(HomeConsultDialog target) {
    // With no explicit source view, every lookup starts from the dialog's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeConsultDialog_ViewBinding(final HomeConsultDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when its id is missing or holds a view of another type, so the layout
    // must contain all seven ids.
    target.storeName = Utils.findRequiredViewAsType(source, R.id.dialog_consult_store_name, "field 'storeName'", TextView.class);
    target.storeAdress = Utils.findRequiredViewAsType(source, R.id.dialog_consult_store_adress, "field 'storeAdress'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.dialog_consult_phone, "field 'phone'", EditText.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.dialog_consult_username, "field 'userName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dialog_consult_store_layout, "method 'onClick'");
    storeLayoutView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_consult_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_car_consult, "method 'onClick'");
    consultView = view;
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
    HomeConsultDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching views already set to
    // null.
    this.target = null;

    target.storeName = null;
    target.storeAdress = null;
    target.phone = null;
    target.userName = null;

    // Removing the listeners drops the references they hold to the dialog through target.
    storeLayoutView.setOnClickListener(null);
    storeLayoutView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    consultView.setOnClickListener(null);
    consultView = null;
  }
}
