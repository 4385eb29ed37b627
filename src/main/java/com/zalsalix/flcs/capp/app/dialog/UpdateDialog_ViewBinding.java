/*
 * Binds an UpdateDialog's views from its layout into the dialog's fields and sends clicks on the
 * cancel and update views to the dialog's onPickClick. unbind reverses this. The one-argument
 * constructor looks views up under the dialog window's decor view. A second unbind throws
 * IllegalStateException.
 */
package com.zalsalix.flcs.capp.app.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.flcs.capp.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  private View cancelView;

  private View updateView;

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target) {
    // The lookups start from the decor view, so the dialog's content must already be set before
    // this runs, or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
    this.target = target;

    View view;
    target.txt_version = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txt_version'", TextView.class);
    target.txt_content = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'txt_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_cancel, "field 'txt_cancel' and method 'onPickClick'");
    target.txt_cancel = Utils.castView(view, R.id.txt_cancel, "field 'txt_cancel'", TextView.class);
    // Kept in a field so unbind can detach its listener. Both clickable views share one handler,
    // which can tell them apart by the View it receives.
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPickClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_update, "method 'onPickClick'");
    updateView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap reaches onPickClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPickClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialog target = this.target;
    // Clearing target first makes a second unbind fail at once instead of nulling the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_version = null;
    target.txt_content = null;
    target.txt_cancel = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    updateView.setOnClickListener(null);
    updateView = null;
  }
}
