/*
 * Connects a ShopGoodsHistoryFragment to its inflated layout. The constructor finds the required
 * recycler view and error button in the source view and stores the list on the fragment. It routes
 * the button's clicks through a debouncing listener to the fragment's onClick. unbind reverses
 * this once, clearing the fragment's field and the button listener.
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

public class ShopGoodsHistoryFragment_ViewBinding implements Unbinder {
  private ShopGoodsHistoryFragment target;

  private View btnErrorView;

  @UiThread
  public ShopGoodsHistoryFragment_ViewBinding(final ShopGoodsHistoryFragment target,
      View source) {
    this.target = target;

    View view;
    target.historyListRecycleView = Utils.findRequiredViewAsType(source, R.id.shop_goods_history_recyclerview, "field 'historyListRecycleView'", EasyRecyclerView.class);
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
    ShopGoodsHistoryFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyListRecycleView = null;

    btnErrorView.setOnClickListener(null);
    btnErrorView = null;
  }
}
