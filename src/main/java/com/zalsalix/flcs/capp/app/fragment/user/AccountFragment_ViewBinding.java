/*
 * Connects AccountFragment's fields and click handler to its inflated layout. The constructor
 * looks up each view it needs, fills the four TextView fields, and gives five views a debouncing
 * click listener that forwards to target.onClick. The clickable views are kept so that unbind can
 * remove their listeners and drop every reference. unbind can run only once, because target is
 * cleared and then checked.
 */
package com.zalsalix.flcs.capp.app.fragment.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.flcs.capp.R;

public class AccountFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind and doubles as the marker that bindings were cleared.
   */
  private AccountFragment target;

  /**
   * Kept only so unbind can detach this view's listener.
   */
  private View wechatTextView;

  private View phoneLayout;

  private View wechatLayout;

  private View weiboLayout;

  private View qqLayout;

  @UiThread
  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    target.txt_phone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txt_phone'", TextView.class);
    View view;
    // txt_wechat is both a field and a click source, so one lookup serves both the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.txt_wechat, "field 'txt_wechat' and method 'onClick'");
    target.txt_wechat = Utils.castView(view, R.id.txt_wechat, "field 'txt_wechat'", TextView.class);
    wechatTextView = view;
    // ButterKnife's debouncing listener drops a click that comes while an earlier one is still
    // being handled, so one fast double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txt_weibo = Utils.findRequiredViewAsType(source, R.id.txt_weibo, "field 'txt_weibo'", TextView.class);
    target.txt_qq = Utils.findRequiredViewAsType(source, R.id.txt_qq, "field 'txt_qq'", TextView.class);
    // layout_phone gets a click listener but no field, so the fragment cannot reach it directly.
    view = Utils.findRequiredView(source, R.id.layout_phone, "method 'onClick'");
    phoneLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_wechat, "method 'onClick'");
    wechatLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_weibo, "method 'onClick'");
    weiboLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_qq, "method 'onClick'");
    qqLayout = view;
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
    AccountFragment target = this.target;
    // A second unbind call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_phone = null;
    target.txt_wechat = null;
    target.txt_weibo = null;
    target.txt_qq = null;

    // Removing the listeners stops the views from keeping the anonymous listeners, and through
    // them the fragment, reachable.
    wechatTextView.setOnClickListener(null);
    wechatTextView = null;
    phoneLayout.setOnClickListener(null);
    phoneLayout = null;
    wechatLayout.setOnClickListener(null);
    wechatLayout = null;
    weiboLayout.setOnClickListener(null);
    weiboLayout = null;
    qqLayout.setOnClickListener(null);
    qqLayout = null;
  }
}
