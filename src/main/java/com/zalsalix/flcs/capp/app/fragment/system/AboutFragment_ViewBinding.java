/*
 * Connects AboutFragment to its inflated layout. The constructor looks up btn_submit, txt_version
 * and img_logo in the source view, stores the two typed fields on the fragment, and forwards
 * clicks from the button and the logo to the fragment's onClick through debouncing listeners.
 * unbind reverses all of this and can run only once, because a second call finds target null and
 * throws.
 */
package com.zalsalix.flcs.capp.app.fragment.system;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.flcs.capp.R;

public class AboutFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses the null to detect a repeated call.
   */
  private AboutFragment target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View btnSubmitView;

  private View imgLogoView;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing from the layout, so the
    // layout must contain every id bound here.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    btnSubmitView = view;
    // A debouncing listener drops a click that arrives too soon after another, so a rapid double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txt_version = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txt_version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_logo, "method 'onClick'");
    imgLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_submit = null;
    target.txt_version = null;

    // Removing the listeners ends the views' references to the fragment held through the anonymous
    // listener classes.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    imgLogoView.setOnClickListener(null);
    imgLogoView = null;
  }
}
