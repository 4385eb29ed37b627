/*
 * Attaches a ShopJifenFragment to its layout by finding the required points list and error button
 * in source. The list is written into the fragment's field, and the button forwards debounced
 * clicks to onClick, which the fragment uses to retry loading. unbind undoes both, after which the
 * fragment's list reference is null.
 */
package com.zalsalix.flcs.capp.app.fragment.shop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalsalix.flcs.capp.R;

public class ShopJifenFragment_ViewBinding implements Unbinder {
  private ShopJifenFragment target;

  private View btnErrorView;

  @UiThread
  public ShopJifenFragment_ViewBinding(final ShopJifenFragment target, View source) {
    this.target = target;

    View view;
    target.jifenListRecycleView = Utils.findRequiredViewAsType(source, R.id.shop_jifen_recyclerview, "field 'jifenListRecycleView'", EasyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_error, "method 'onClick'");
    btnErrorView = view;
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
    ShopJifenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jifenListRecycleView = null;

    // Removing the listener drops the anonymous class's hold on the fragment, so the button view
    // no longer keeps it reachable.
    btnErrorView.setOnClickListener(null);
    btnErrorView = null;
  }
}
