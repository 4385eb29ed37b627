/*
 * Binds the coupon center fragment's recycler view, image and scroll view by id when constructed,
 * and clears them again in unbind. Each lookup goes through ButterKnife's Utils, which throws when
 * the id is absent from the source view or the view found has another type.
 */
package com.zalsalix.flcs.capp.app.fragment.coupon;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalsalix.flcs.capp.R;

public class MyCouponCenterFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; a null value marks the binding as cleared.
   */
  private MyCouponCenterFragment target;

  @UiThread
  public MyCouponCenterFragment_ViewBinding(MyCouponCenterFragment target, View source) {
    this.target = target;

    target.wearhouserecyclerview = Utils.findRequiredViewAsType(source, R.id.easyRecyclerView, "field 'wearhouserecyclerview'", EasyRecyclerView.class);
    target.coupon_center_imag = Utils.findRequiredViewAsType(source, R.id.coupon_center_imag, "field 'coupon_center_imag'", ImageView.class);
    target.nestedscollview = Utils.findRequiredViewAsType(source, R.id.nestedscollview, "field 'nestedscollview'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCouponCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind call fails the check above and throws.
    this.target = null;

    target.wearhouserecyclerview = null;
    target.coupon_center_imag = null;
    target.nestedscollview = null;
  }
}
