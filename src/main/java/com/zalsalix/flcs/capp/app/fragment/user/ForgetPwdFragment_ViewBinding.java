/*
 * Binds the fragment's four input fields and two buttons from its root view and routes clicks on
 * both buttons to the fragment's onClick. unbind undoes this by clearing the fragment fields and
 * removing the click listeners, and calling it a second time throws.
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

public class ForgetPwdFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private ForgetPwdFragment target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View getCodeButtonView;

  private View confirmButtonView;

  @UiThread
  public ForgetPwdFragment_ViewBinding(final ForgetPwdFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted field name in its message if the id is missing or
    // the view has a different type.
    target.de_login_phone = Utils.findRequiredViewAsType(source, R.id.de_login_phone, "field 'de_login_phone'", ClearWriteEditText.class);
    target.de_login_code = Utils.findRequiredViewAsType(source, R.id.de_login_code, "field 'de_login_code'", ClearWriteEditText.class);
    target.de_login_pwd = Utils.findRequiredViewAsType(source, R.id.de_login_pwd, "field 'de_login_pwd'", ClearWriteEditText.class);
    target.de_relogin_pwd = Utils.findRequiredViewAsType(source, R.id.de_relogin_pwd, "field 'de_relogin_pwd'", ClearWriteEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_getcode, "field 'btn_getcode' and method 'onClick'");
    target.btn_getcode = Utils.castView(view, R.id.btn_getcode, "field 'btn_getcode'", Button.class);
    getCodeButtonView = view;
    // Both buttons share one onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onClick'");
    target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    confirmButtonView = view;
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
    ForgetPwdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before anything else makes any later unbind throw.
    this.target = null;

    target.de_login_phone = null;
    target.de_login_code = null;
    target.de_login_pwd = null;
    target.de_relogin_pwd = null;
    target.btn_getcode = null;
    target.btn_confirm = null;

    getCodeButtonView.setOnClickListener(null);
    getCodeButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
