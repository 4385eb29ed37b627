/*
 * Binds LoginFragment's views and clicks: it looks up four fields by id with type checks and
 * attaches a debouncing click listener to six views, each of which calls target.onClick. The
 * constructor keeps every clicked view so unbind can detach its listener and clear the fragment's
 * fields. unbind may run only once per binding, because target is set to null on the first call.
 */
package com.zalsalix.flcs.capp.app.fragment.user;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.widget.ClearWriteEditText;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Views kept only so unbind can remove their listeners.
   */
  private View viewGetCode;

  private View viewLogin;

  private View viewLayout;

  private View viewPrivacy;

  private View viewAgreement;

  private View viewWechat;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or has another type; the description string is used in that
    // error message.
    target.de_login_phone = Utils.findRequiredViewAsType(source, R.id.de_login_phone, "field 'de_login_phone'", ClearWriteEditText.class);
    target.de_login_code = Utils.findRequiredViewAsType(source, R.id.de_login_code, "field 'de_login_code'", ClearWriteEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_getcode, "field 'btn_getcode' and method 'onClick'");
    target.btn_getcode = Utils.castView(view, R.id.btn_getcode, "field 'btn_getcode'", Button.class);
    viewGetCode = view;
    // The debouncing listener drops clicks that come in too quickly after one another, so rapid
    // taps do not queue duplicate requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view and the two text links below get only a click listener, with no field in the
    // fragment.
    view = Utils.findRequiredView(source, R.id.layout, "method 'onClick'");
    viewLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_yinsiw, "method 'onClick'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_xieyi, "method 'onClick'");
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_wx, "method 'onClick'");
    viewWechat = view;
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
    LoginFragment target = this.target;
    // A second call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.de_login_phone = null;
    target.de_login_code = null;
    target.btn_getcode = null;
    target.btn_login = null;

    // Detaching each listener stops clicks from reaching a fragment whose fields are now null.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewLayout.setOnClickListener(null);
    viewLayout = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
  }
}
