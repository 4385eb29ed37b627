package com.zalsalix.flcs.capp.app.fragment.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Binds HomeFragment's views and click handlers to a root view. unbind() reverses every assignment
 * and listener made in the constructor.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Clickable views are kept here so unbind() can remove the listeners it set.
   */
  private View viewHomeCity;

  private View viewHomeCall;

  private View viewHomeMessage;

  private View viewDailyTask;

  private View viewShop;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or has the wrong type. The quoted text names
    // the field in that error.
    target.mAutoSwitchView = Utils.findRequiredViewAsType(source, R.id.fragment_home_loopswitch, "field 'mAutoSwitchView'", AutoSwitchView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragment_home_scrollview, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.fragment_home_city, "field 'homeCity' and method 'onClick'");
    target.homeCity = Utils.castView(view, R.id.fragment_home_city, "field 'homeCity'", TextView.class);
    viewHomeCity = view;
    // Repeated clicks arriving before the first one is handled are dropped, then routed to the
    // shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.messageRed = Utils.findRequiredViewAsType(source, R.id.fragment_home_message_red, "field 'messageRed'", TextView.class);
    target.easyRecyclerView = Utils.findRequiredViewAsType(source, R.id.easyRecyclerView, "field 'easyRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fragment_home_call, "field 'homeCall' and method 'onClick'");
    target.homeCall = Utils.castView(view, R.id.fragment_home_call, "field 'homeCall'", ImageView.class);
    viewHomeCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_message, "field 'homeMessage' and method 'onClick'");
    target.homeMessage = Utils.castView(view, R.id.fragment_home_message, "field 'homeMessage'", ImageView.class);
    viewHomeMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.selectBrand = Utils.findRequiredViewAsType(source, R.id.home_select_brand, "field 'selectBrand'", LinearLayout.class);
    target.suggest1Layout = Utils.findRequiredViewAsType(source, R.id.home_month_suggest1, "field 'suggest1Layout'", ImageView.class);
    target.suggest1Title = Utils.findRequiredViewAsType(source, R.id.home_month_suggest1_title, "field 'suggest1Title'", TextView.class);
    target.suggest1Content = Utils.findRequiredViewAsType(source, R.id.home_month_suggest1_content, "field 'suggest1Content'", TextView.class);
    target.suggest2Layout = Utils.findRequiredViewAsType(source, R.id.home_month_suggest2, "field 'suggest2Layout'", ImageView.class);
    target.suggest2Title = Utils.findRequiredViewAsType(source, R.id.home_month_suggest2_title, "field 'suggest2Title'", TextView.class);
    target.suggest2Content = Utils.findRequiredViewAsType(source, R.id.home_month_suggest2_content, "field 'suggest2Content'", TextView.class);
    // No field is bound for this id, only the click handler, so the view is reachable only through
    // viewDailyTask.
    view = Utils.findRequiredView(source, R.id.home_daily_task, "method 'onClick'");
    viewDailyTask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_shop, "method 'onClick'");
    viewShop = view;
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
    HomeFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAutoSwitchView = null;
    target.scrollView = null;
    target.homeCity = null;
    target.messageRed = null;
    target.easyRecyclerView = null;
    target.homeCall = null;
    target.homeMessage = null;
    target.selectBrand = null;
    target.suggest1Layout = null;
    target.suggest1Title = null;
    target.suggest1Content = null;
    target.suggest2Layout = null;
    target.suggest2Title = null;
    target.suggest2Content = null;

    // Listeners are removed so the views no longer hold the fragment through the handler.
    viewHomeCity.setOnClickListener(null);
    viewHomeCity = null;
    viewHomeCall.setOnClickListener(null);
    viewHomeCall = null;
    viewHomeMessage.setOnClickListener(null);
    viewHomeMessage = null;
    viewDailyTask.setOnClickListener(null);
    viewDailyTask = null;
    viewShop.setOnClickListener(null);
    viewShop = null;
  }
}
