/*
 * Binds the fragment's three view fields and routes clicks from five views to its single onClick,
 * the work ButterKnife generates for @BindView and @OnClick. The constructor finds each required
 * view in the source layout, assigns the typed fields and attaches debouncing listeners. Each
 * clicked view is kept in a field so unbind() can detach its listener. unbind() clears the
 * target's fields and listeners, and a second call throws.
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

public class PwdLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a repeated call is detected.
   */
  private PwdLoginFragment target;

  private View loginView;
  private View forgetPwdView;
  private View wxLayoutView;
  private View privacyView;
  private View agreementView;

  @UiThread
  public PwdLoginFragment_ViewBinding(PwdLoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is missing from the
    // layout or the view is of another type.
    target.de_login_phone = Utils.findRequiredViewAsType(source, R.id.de_login_phone, "field 'de_login_phone'", ClearWriteEditText.class);
    target.de_login_pwd = Utils.findRequiredViewAsType(source, R.id.de_login_pwd, "field 'de_login_pwd'", ClearWriteEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    loginView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_forget_pwd, "method 'onClick'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_wx, "method 'onClick'");
    wxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_yinsiw, "method 'onClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_xieyi, "method 'onClick'");
    agreementView = view;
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
    // Copies target into a local before the field is cleared, so the fragment's fields can still
    // be nulled below.
    PwdLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.de_login_phone = null;
    target.de_login_pwd = null;
    target.btn_login = null;

    loginView.setOnClickListener(null);
    loginView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    wxLayoutView.setOnClickListener(null);
    wxLayoutView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
  }
}
