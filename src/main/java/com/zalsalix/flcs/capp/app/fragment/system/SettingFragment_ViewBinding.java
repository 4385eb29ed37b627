/*
 * Wires SettingFragment to its layout. The constructor copies the cache text, phone icon, both
 * bind-state icons and the logout button into the fragment's fields. It also attaches debouncing
 * click listeners to six views, and all of them forward to the fragment's single onClick, which
 * switches on the view id. Each clickable view is kept in its own field so unbind can detach its
 * listener. unbind nulls the fragment's fields, then the listeners, and a second call throws
 * because target is already null.
 */
package com.zalsalix.flcs.capp.app.fragment.system;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.flcs.capp.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs, and unbind relies on that to reject a repeated
   * call.
   */
  private SettingFragment target;

  private View btnLogoutView;

  private View txtProfileView;

  private View layoutAccountView;

  private View layoutCacheView;

  private View txtEditpwdView;

  private View txtCardCenterView;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view and checks its type. A layout where txt_cache is not a
    // TextView therefore fails here at bind time instead of at first use.
    target.txt_cache = Utils.findRequiredViewAsType(source, R.id.txt_cache, "field 'txt_cache'", TextView.class);
    target.img_phone = Utils.findRequiredViewAsType(source, R.id.img_phone, "field 'img_phone'", ImageView.class);
    target.img_wechat_bind = Utils.findRequiredViewAsType(source, R.id.img_wechat_bind, "field 'img_wechat_bind'", ImageView.class);
    target.img_wechat_inbind = Utils.findRequiredViewAsType(source, R.id.img_wechat_inbind, "field 'img_wechat_inbind'", ImageView.class);
    // btn_logout is declared as a plain View, so no cast is needed. The found view is stored both
    // in the fragment and in btnLogoutView.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btn_logout' and method 'onClick'");
    target.btn_logout = view;
    btnLogoutView = view;
    // Every listener calls the same onClick, and the id of p0 selects the action there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound only for clicks get no fragment field, so the field here is the binding's only
    // reference to them.
    view = Utils.findRequiredView(source, R.id.txt_profile, "method 'onClick'");
    txtProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_account, "method 'onClick'");
    layoutAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_cache, "method 'onClick'");
    layoutCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_editpwd, "method 'onClick'");
    txtEditpwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_card_center, "method 'onClick'");
    txtCardCenterView = view;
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
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment with no references to views from its old layout.
    target.txt_cache = null;
    target.img_phone = null;
    target.img_wechat_bind = null;
    target.img_wechat_inbind = null;
    target.btn_logout = null;

    // Each stored view drops its listener, which ends the listener's reference to the fragment.
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    txtProfileView.setOnClickListener(null);
    txtProfileView = null;
    layoutAccountView.setOnClickListener(null);
    layoutAccountView = null;
    layoutCacheView.setOnClickListener(null);
    layoutCacheView = null;
    txtEditpwdView.setOnClickListener(null);
    txtEditpwdView = null;
    txtCardCenterView.setOnClickListener(null);
    txtCardCenterView = null;
  }
}
