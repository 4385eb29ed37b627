/*
 * Wires a CardCenterFragment to its inflated layout: the constructor looks up six views by id,
 * stores them in the fragment's fields, and sends clicks on the show layout, delete icon and
 * edit-finish button to the fragment's single onClick, which must tell them apart by view id. The
 * three clickable views are also kept here so that unbind, which may run only once, can detach
 * their listeners after nulling the fragment's fields.
 */
package com.zalsalix.flcs.capp.app.fragment.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.flcs.capp.R;

public class CardCenterFragment_ViewBinding implements Unbinder {
  private CardCenterFragment target;

  /**
   * Clickable views are held separately from the fragment's fields so unbind can still reach them
   * after those fields are nulled.
   */
  private View showLayoutView;

  private View deleteBtView;

  private View editFinishView;

  @UiThread
  public CardCenterFragment_ViewBinding(final CardCenterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.card_center_showlayout, "field 'showLayout' and method 'onClick'");
    target.showLayout = Utils.castView(view, R.id.card_center_showlayout, "field 'showLayout'", RelativeLayout.class);
    showLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The add, number and name views are only looked up and typed, so clicks on them never reach
    // onClick through this binding.
    target.addBt = Utils.findRequiredViewAsType(source, R.id.card_center_add, "field 'addBt'", TextView.class);
    target.numberTxt = Utils.findRequiredViewAsType(source, R.id.card_center_number, "field 'numberTxt'", TextView.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.card_center_name, "field 'nameTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_center_delete, "field 'deleteBt' and method 'onClick'");
    target.deleteBt = Utils.castView(view, R.id.card_center_delete, "field 'deleteBt'", ImageView.class);
    deleteBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_center_edit_finish, "field 'editFinish' and method 'onClick'");
    target.editFinish = Utils.castView(view, R.id.card_center_edit_finish, "field 'editFinish'", Button.class);
    editFinishView = view;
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
    CardCenterFragment target = this.target;
    // A second unbind throws here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showLayout = null;
    target.addBt = null;
    target.numberTxt = null;
    target.nameTxt = null;
    target.deleteBt = null;
    target.editFinish = null;

    showLayoutView.setOnClickListener(null);
    showLayoutView = null;
    deleteBtView.setOnClickListener(null);
    deleteBtView = null;
    editFinishView.setOnClickListener(null);
    editFinishView = null;
  }
}
