/*
 * Connects EditUserFragment to its layout. The constructor looks up five labels into the
 * fragment's fields and gives six rows a debouncing click listener that forwards to the fragment's
 * onClick. unbind reverses both steps and can run only once.
 */
package com.zalsalix.flcs.capp.app.fragment.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.flcs.capp.R;

public class EditUserFragment_ViewBinding implements Unbinder {
  /**
   * Null only after unbind, which is how a second unbind is detected.
   */
  private EditUserFragment target;

  /**
   * The row views are kept so that unbind can remove the listeners set on them.
   */
  private View layoutAvar;

  private View layoutNickname;

  private View layoutSex;

  private View layoutBrathday;

  private View layoutSign;

  private View btnSubmit;

  @UiThread
  public EditUserFragment_ViewBinding(final EditUserFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.img_user_avar = Utils.findRequiredViewAsType(source, R.id.img_user_avar, "field 'img_user_avar'", ImageView.class);
    target.txt_nickname = Utils.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txt_nickname'", TextView.class);
    target.txt_sex = Utils.findRequiredViewAsType(source, R.id.txt_sex, "field 'txt_sex'", TextView.class);
    target.txt_brathday = Utils.findRequiredViewAsType(source, R.id.txt_brathday, "field 'txt_brathday'", TextView.class);
    target.txt_sign = Utils.findRequiredViewAsType(source, R.id.txt_sign, "field 'txt_sign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_avar, "method 'onClick'");
    layoutAvar = view;
    // DebouncingOnClickListener drops a click that closely follows another, so a quick double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_nickname, "method 'onClick'");
    layoutNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sex, "method 'onClick'");
    layoutSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_brathday, "method 'onClick'");
    layoutBrathday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sign, "method 'onClick'");
    layoutSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    btnSubmit = view;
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
    EditUserFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment release its views, and removing the listeners stops
    // the rows from calling back into it.
    target.img_user_avar = null;
    target.txt_nickname = null;
    target.txt_sex = null;
    target.txt_brathday = null;
    target.txt_sign = null;

    layoutAvar.setOnClickListener(null);
    layoutAvar = null;
    layoutNickname.setOnClickListener(null);
    layoutNickname = null;
    layoutSex.setOnClickListener(null);
    layoutSex = null;
    layoutBrathday.setOnClickListener(null);
    layoutBrathday = null;
    layoutSign.setOnClickListener(null);
    layoutSign = null;
    btnSubmit.setOnClickListener(null);
    btnSubmit = null;
  }
}
