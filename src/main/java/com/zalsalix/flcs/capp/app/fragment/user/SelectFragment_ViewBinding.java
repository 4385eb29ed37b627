/*
 * Binds SelectFragment's annotated views and its click handler. The constructor looks up each
 * required view in the given root, casts it and stores it on the target. For the city, call and
 * message views it also installs a debouncing listener that forwards to target.onClick. Those
 * three views are kept in fields so unbind can remove their listeners. unbind nulls every bound
 * field on the fragment and releases its own references; a second call throws.
 */
package com.zalsalix.flcs.capp.app.fragment.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.widget.AutoSwitchView;

public class SelectFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so it also marks whether the bindings are already cleared.
   */
  private SelectFragment target;

  private View cityView;

  private View callView;

  private View messageView;

  @UiThread
  public SelectFragment_ViewBinding(final SelectFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the root or has another type; the quoted text names the
    // field in that error.
    target.mAutoSwitchView = Utils.findRequiredViewAsType(source, R.id.fragment_select_loopswitch, "field 'mAutoSwitchView'", AutoSwitchView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragment_select_scrollview, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.fragment_select_city, "field 'selectCity' and method 'onClick'");
    target.selectCity = Utils.castView(view, R.id.fragment_select_city, "field 'selectCity'", TextView.class);
    cityView = view;
    // The debouncing listener suppresses rapid repeat clicks before handing the view to the
    // fragment's shared onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.messageRed = Utils.findRequiredViewAsType(source, R.id.fragment_select_message_red, "field 'messageRed'", TextView.class);
    target.easyRecyclerView = Utils.findRequiredViewAsType(source, R.id.easyRecyclerView, "field 'easyRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fragment_select_call, "field 'selectCall' and method 'onClick'");
    target.selectCall = Utils.castView(view, R.id.fragment_select_call, "field 'selectCall'", ImageView.class);
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_select_message, "field 'selectMessage' and method 'onClick'");
    target.selectMessage = Utils.castView(view, R.id.fragment_select_message, "field 'selectMessage'", ImageView.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAutoSwitchView = null;
    target.scrollView = null;
    target.selectCity = null;
    target.messageRed = null;
    target.easyRecyclerView = null;
    target.selectCall = null;
    target.selectMessage = null;

    // Clearing the listeners stops the views from reaching the fragment through them after unbind.
    cityView.setOnClickListener(null);
    cityView = null;
    callView.setOnClickListener(null);
    callView = null;
    messageView.setOnClickListener(null);
    messageView = null;
  }
}
