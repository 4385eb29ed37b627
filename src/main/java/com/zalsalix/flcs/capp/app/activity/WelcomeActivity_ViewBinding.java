/*
 * Binds the WelcomeActivity fields to views found under a source view, which is the window's decor
 * view when no view is given. The countdown view fills txt_time and also gets a debouncing click
 * listener that forwards to the activity's onClick. unbind clears the fields and the listener, and
 * throws if the bindings have already been cleared.
 */
package com.zalsalix.flcs.capp.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.flcs.capp.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  /**
   * Kept so that unbind can detach the click listener after the target is released.
   */
  private View timeView;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    target.img_ad = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'img_ad'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.message_time, "field 'txt_time' and method 'onClick'");
    target.txt_time = Utils.castView(view, R.id.message_time, "field 'txt_time'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.txt_version = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txt_version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_ad = null;
    target.txt_time = null;
    target.txt_version = null;

    timeView.setOnClickListener(null);
    timeView = null;
  }
}
