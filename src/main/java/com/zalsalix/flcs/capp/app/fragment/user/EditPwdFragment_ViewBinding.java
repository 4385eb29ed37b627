/*
 * Connects an EditPwdFragment to its layout: three ClearWriteEditText fields, two buttons and two
 * plain container views are found by id and written into the fragment, and taps on btn_confirm and
 * btn_login go to its onClick. unbind nulls those fields and removes both click listeners, and
 * throws if called twice.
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

public class EditPwdFragment_ViewBinding implements Unbinder {
  private EditPwdFragment target;

  /**
   * Kept so unbind can remove the listeners after the fragment's own button fields are nulled.
   */
  private View btnConfirmView;

  private View btnLoginView;

  @UiThread
  public EditPwdFragment_ViewBinding(final EditPwdFragment target, View source) {
    this.target = target;

    View view;
    target.de_login_oldpwd = Utils.findRequiredViewAsType(source, R.id.de_login_oldpwd, "field 'de_login_oldpwd'", ClearWriteEditText.class);
    target.de_login_pwd = Utils.findRequiredViewAsType(source, R.id.de_login_pwd, "field 'de_login_pwd'", ClearWriteEditText.class);
    target.de_relogin_pwd = Utils.findRequiredViewAsType(source, R.id.de_relogin_pwd, "field 'de_relogin_pwd'", ClearWriteEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onClick'");
    target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    btnConfirmView = view;
    // ButterKnife's debouncing listener ignores a second tap that arrives before it resets after
    // the previous one, so a quick double tap yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two containers are typed as plain View and get no listener; the fragment only toggles
    // their visibility.
    target.layout_one = Utils.findRequiredView(source, R.id.layout_one, "field 'layout_one'");
    target.layout_two = Utils.findRequiredView(source, R.id.layout_two, "field 'layout_two'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPwdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as cleared, so any later unbind hits the exception
    // above.
    this.target = null;

    target.de_login_oldpwd = null;
    target.de_login_pwd = null;
    target.de_relogin_pwd = null;
    target.btn_confirm = null;
    target.btn_login = null;
    target.layout_one = null;
    target.layout_two = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
