/*
 * Binds a ShopOrderCreatStatusFragment to its layout. The status image and two text views are
 * looked up as required views and stored on the fragment. The back and go-history buttons each get
 * a debouncing listener that forwards to the fragment's onClick, which tells them apart by view
 * id. unbind clears the three fields and both listeners.
 */
package com.zalsalix.flcs.capp.app.fragment.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.flcs.capp.R;

public class ShopOrderCreatStatusFragment_ViewBinding implements Unbinder {
  private ShopOrderCreatStatusFragment target;

  /**
   * Kept so unbind can remove the listener, because the fragment holds no reference to these
   * buttons itself.
   */
  private View backView;

  private View goHistoryView;

  @UiThread
  public ShopOrderCreatStatusFragment_ViewBinding(final ShopOrderCreatStatusFragment target,
      View source) {
    this.target = target;

    View view;
    // A layout missing any of these ids fails here with an error naming the field, rather than
    // later with a null view.
    target.statusImg = Utils.findRequiredViewAsType(source, R.id.shop_order_status_img, "field 'statusImg'", ImageView.class);
    target.statusResult = Utils.findRequiredViewAsType(source, R.id.shop_order_status_result, "field 'statusResult'", TextView.class);
    target.statusInfo = Utils.findRequiredViewAsType(source, R.id.shop_order_status_info, "field 'statusInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shop_order_status_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_order_status_go_history, "method 'onClick'");
    goHistoryView = view;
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
    ShopOrderCreatStatusFragment target = this.target;
    // Calling unbind twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusImg = null;
    target.statusResult = null;
    target.statusInfo = null;

    backView.setOnClickListener(null);
    backView = null;
    goHistoryView.setOnClickListener(null);
    goHistoryView = null;
  }
}
