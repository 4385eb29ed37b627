/*
 * Binds the invalid-coupon fragment's recycler view by id on construction and clears it in unbind;
 * the lookup throws if the id is missing or names another view type.
 */
package com.zalsalix.flcs.capp.app.fragment.coupon;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalsalix.flcs.capp.R;

public class MyFailureCouponFragment_ViewBinding implements Unbinder {
  private MyFailureCouponFragment target;

  @UiThread
  public MyFailureCouponFragment_ViewBinding(MyFailureCouponFragment target, View source) {
    this.target = target;

    target.wearhouserecyclerview = Utils.findRequiredViewAsType(source, R.id.easyRecyclerView, "field 'wearhouserecyclerview'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFailureCouponFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail the check above.
    this.target = null;

    target.wearhouserecyclerview = null;
  }
}
