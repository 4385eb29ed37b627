/*
 * Finds each view the dialog needs by id, stores it in the dialog's fields, and routes the refresh
 * and close buttons to onPickClick through debouncing listeners. Lookups fail with an exception if
 * a required view is missing or has the wrong type. The one-argument constructor binds against the
 * dialog's decor view. unbind undoes the binding once: it clears the fields, detaches the
 * listeners, and throws IllegalStateException if called again.
 */
package com.zalsalix.flcs.capp.app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.widget.MySeekBarView;

public class SeekbarImageCodeDialog_ViewBinding implements Unbinder {
  /**
   * The dialog and the two clickable views are kept so unbind can clear the fields and remove the
   * listeners.
   */
  private SeekbarImageCodeDialog target;
  private View refushView;
  private View closeView;

  @UiThread
  public SeekbarImageCodeDialog_ViewBinding(SeekbarImageCodeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekbarImageCodeDialog_ViewBinding(final SeekbarImageCodeDialog target, View source) {
    this.target = target;

    target.totalImage = Utils.findRequiredViewAsType(source, R.id.seekbar_image_total, "field 'totalImage'", ImageView.class);
    target.oneOfImage = Utils.findRequiredViewAsType(source, R.id.seekbar_image_one_of, "field 'oneOfImage'", ImageView.class);
    View view;
    // A single view serves as both a field and a click target, so it is looked up once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.seekbar_image_refush, "field 'refushImage' and method 'onPickClick'");
    target.refushImage = Utils.castView(view, R.id.seekbar_image_refush, "field 'refushImage'", ImageView.class);
    refushView = view;
    // The debouncing listener keeps a fast repeated tap from running onPickClick twice, for
    // example starting two refetches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.seekbar_image_close, "field 'closeBtn' and method 'onPickClick'");
    target.closeBtn = Utils.castView(view, R.id.seekbar_image_close, "field 'closeBtn'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickClick(p0);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_imgage_bar, "field 'seekBar'", MySeekBarView.class);
    target.seekbarProgress = Utils.findRequiredView(source, R.id.drag_seekbar_progress, "field 'seekbarProgress'");
    target.statusTips = Utils.findRequiredViewAsType(source, R.id.drag_status_tips, "field 'statusTips'", RelativeLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.drag_tv_tips, "field 'tvTips'", TextView.class);
    target.imageTips = Utils.findRequiredViewAsType(source, R.id.drag_image_tips, "field 'imageTips'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekbarImageCodeDialog target = this.target;
    // Clearing target first marks the binding as spent, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalImage = null;
    target.oneOfImage = null;
    target.refushImage = null;
    target.closeBtn = null;
    target.seekBar = null;
    target.seekbarProgress = null;
    target.statusTips = null;
    target.tvTips = null;
    target.imageTips = null;

    refushView.setOnClickListener(null);
    refushView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
