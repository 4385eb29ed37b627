/*
 * Connects PofileFragment to its layout: the constructor finds each bound view by id, casts it
 * into the fragment's fields and attaches one click listener per tappable row that forwards to the
 * fragment's onClick. The clickable views are also kept here so that unbind can remove their
 * listeners. unbind nulls the fragment's view fields and forgets the target. The constructor must
 * run before the fragment touches any bound field, and unbind may run only once per binding.
 */
package com.zalsalix.flcs.capp.app.fragment.user;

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
import com.zalsalix.flcs.capp.widget.AutoSwitchView;

public class PofileFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks a binding already released.
   */
  private PofileFragment target;

  /**
   * One field per click target, fourteen in all, held only so unbind can detach the listener set
   * on it.
   */
  private View userLayoutView;
  private View settingLayoutView;
  private View aboutLayoutView;
  private View feedbackLayoutView;
  private View problemLayoutView;
  private View appointmentLayoutView;
  private View collectLayoutView;
  private View messageLayoutView;
  private View orderPayLayoutView;
  private View letterTrialLayoutView;
  private View orderLayoutView;
  private View orderCommentLayoutView;
  private View taskLayoutView;
  private View couponLayoutView;

  /**
   * Must run on the UI thread with source as the inflated root; a required id absent from the
   * layout stops binding with an exception whose message uses the description string.
   */
  @UiThread
  public PofileFragment_ViewBinding(final PofileFragment target, View source) {
    this.target = target;

    View view;
    target.img_user_avar = Utils.findRequiredViewAsType(source, R.id.img_user_avar, "field 'img_user_avar'", ImageView.class);
    target.txt_nickname = Utils.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txt_nickname'", TextView.class);
    target.txt_sign = Utils.findRequiredViewAsType(source, R.id.txt_sign, "field 'txt_sign'", TextView.class);
    target.txt_nologin = Utils.findRequiredViewAsType(source, R.id.txt_nologin, "field 'txt_nologin'", TextView.class);
    // layout_user is both a bound field and a click target, so it is found once as a plain View,
    // cast for the field, then kept and given a listener.
    view = Utils.findRequiredView(source, R.id.layout_user, "field 'layout_user' and method 'onClick'");
    target.layout_user = Utils.castView(view, R.id.layout_user, "field 'layout_user'", RelativeLayout.class);
    userLayoutView = view;
    // The debouncing listener drops further clicks that arrive before it re-arms, so a quick
    // double tap on a row opens its screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Dot views are only bound, not made clickable; the fragment alone shows and hides them.
    target.mAutoSwitchView = Utils.findRequiredViewAsType(source, R.id.loopswitch, "field 'mAutoSwitchView'", AutoSwitchView.class);
    target.messageRed = Utils.findRequiredViewAsType(source, R.id.message_red, "field 'messageRed'", TextView.class);
    target.letterTarilRed = Utils.findRequiredViewAsType(source, R.id.letter_trail_red, "field 'letterTarilRed'", TextView.class);
    target.orderRed = Utils.findRequiredViewAsType(source, R.id.order_red, "field 'orderRed'", TextView.class);
    target.orderPayRed = Utils.findRequiredViewAsType(source, R.id.order_pay_red, "field 'orderPayRed'", TextView.class);
    target.orderCommentRed = Utils.findRequiredViewAsType(source, R.id.order_comment_red, "field 'orderCommentRed'", TextView.class);
    // The remaining rows have no field, only a listener, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.layout_setting, "method 'onClick'");
    settingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_about, "method 'onClick'");
    aboutLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_feedback, "method 'onClick'");
    feedbackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_problem, "method 'onClick'");
    problemLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_appointment, "method 'onClick'");
    appointmentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_collect, "method 'onClick'");
    collectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_message_layout, "method 'onClick'");
    messageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_order_pay, "method 'onClick'");
    orderPayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_letter_trial, "method 'onClick'");
    letterTrialLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_order, "method 'onClick'");
    orderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_order_comment, "method 'onClick'");
    orderCommentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // layout_task is wired like the other rows, so its taps reach onClick too.
    view = Utils.findRequiredView(source, R.id.layout_task, "method 'onClick'");
    taskLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_coupon, "method 'onClick'");
    couponLayoutView = view;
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
    PofileFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops it from holding views after its layout is gone; any
    // later use of them sees null.
    target.img_user_avar = null;
    target.txt_nickname = null;
    target.txt_sign = null;
    target.txt_nologin = null;
    target.layout_user = null;
    target.mAutoSwitchView = null;
    target.messageRed = null;
    target.letterTarilRed = null;
    target.orderRed = null;
    target.orderPayRed = null;
    target.orderCommentRed = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the fragment through target.
    userLayoutView.setOnClickListener(null);
    userLayoutView = null;
    settingLayoutView.setOnClickListener(null);
    settingLayoutView = null;
    aboutLayoutView.setOnClickListener(null);
    aboutLayoutView = null;
    feedbackLayoutView.setOnClickListener(null);
    feedbackLayoutView = null;
    problemLayoutView.setOnClickListener(null);
    problemLayoutView = null;
    appointmentLayoutView.setOnClickListener(null);
    appointmentLayoutView = null;
    collectLayoutView.setOnClickListener(null);
    collectLayoutView = null;
    messageLayoutView.setOnClickListener(null);
    messageLayoutView = null;
    orderPayLayoutView.setOnClickListener(null);
    orderPayLayoutView = null;
    letterTrialLayoutView.setOnClickListener(null);
    letterTrialLayoutView = null;
    orderLayoutView.setOnClickListener(null);
    orderLayoutView = null;
    orderCommentLayoutView.setOnClickListener(null);
    orderCommentLayoutView = null;
    taskLayoutView.setOnClickListener(null);
    taskLayoutView = null;
    couponLayoutView.setOnClickListener(null);
    couponLayoutView = null;
  }
}
