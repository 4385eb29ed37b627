/*
 * Binds RegisterFragment's fields to views found in the inflated layout and routes clicks on five
 * of those views to its onClick. The constructor looks up each required view, assigns the fragment
 * fields, and keeps each clickable view so its listener can be removed later. unbind nulls the
 * fragment's view fields and click listeners and may run only once.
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

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  private View viewGetCode;

  private View viewLogin;

  private View viewPrivacy;

  private View viewAgreement;

  private View viewConfirm;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    target.de_login_phone = Utils.findRequiredViewAsType(source, R.id.de_login_phone, "field 'de_login_phone'", ClearWriteEditText.class);
    target.de_login_code = Utils.findRequiredViewAsType(source, R.id.de_login_code, "field 'de_login_code'", ClearWriteEditText.class);
    target.de_login_pwd = Utils.findRequiredViewAsType(source, R.id.de_login_pwd, "field 'de_login_pwd'", ClearWriteEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_getcode, "field 'btn_getcode' and method 'onClick'");
    target.btn_getcode = Utils.castView(view, R.id.btn_getcode, "field 'btn_getcode'", Button.class);
    viewGetCode = view;
    // The debouncing listener drops a click that follows another too closely before calling
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.layout_one = Utils.findRequiredView(source, R.id.layout_one, "field 'layout_one'");
    target.layout_two = Utils.findRequiredView(source, R.id.layout_two, "field 'layout_two'");
    // The privacy and agreement texts only get click listeners; the fragment has no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.txt_yinsiw, "method 'onClick'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_xieyi, "method 'onClick'");
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.de_login_phone = null;
    target.de_login_code = null;
    target.de_login_pwd = null;
    target.btn_getcode = null;
    target.btn_login = null;
    target.layout_one = null;
    target.layout_two = null;

    // Clearing the listeners stops the views from calling into the fragment once the binding is
    // released.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
