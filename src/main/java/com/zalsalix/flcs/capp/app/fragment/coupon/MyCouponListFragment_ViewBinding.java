/*
 * Wires the coupon list fragment's recycler view and its two text views by id, and sends clicks on
 * both text views to the fragment's onClick. The clickable views are kept in fields so that unbind
 * can detach their listeners. unbind then clears the fragment's fields and throws if it is called
 * a second time.
 */
package com.zalsalix.flcs.capp.app.fragment.coupon;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalsalix.flcs.capp.R;

public class MyCouponListFragment_ViewBinding implements Unbinder {
  private MyCouponListFragment target;

  /**
   * Kept only so that unbind can remove the listener set on this view.
   */
  private View failureCouponListView;

  private View centerCouponListView;

  @UiThread
  public MyCouponListFragment_ViewBinding(final MyCouponListFragment target, View source) {
    this.target = target;

    View view;
    target.wearhouserecyclerview = Utils.findRequiredViewAsType(source, R.id.easyRecyclerView, "field 'wearhouserecyclerview'", EasyRecyclerView.class);
    // Looked up once as a plain View so that the same reference serves both the typed field and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.failure_coupon_list, "field 'failure_coupon_list' and method 'onClick'");
    target.failure_coupon_list = Utils.castView(view, R.id.failure_coupon_list, "field 'failure_coupon_list'", TextView.class);
    failureCouponListView = view;
    // ButterKnife's debouncing listener filters repeat clicks that come in quick succession, so a
    // double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_coupon_list, "field 'center_coupon_list' and method 'onClick'");
    target.center_coupon_list = Utils.castView(view, R.id.center_coupon_list, "field 'center_coupon_list'", TextView.class);
    centerCouponListView = view;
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
    MyCouponListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wearhouserecyclerview = null;
    target.failure_coupon_list = null;
    target.center_coupon_list = null;

    // Removing the listeners stops them from calling onClick on the fragment after unbinding.
    failureCouponListView.setOnClickListener(null);
    failureCouponListView = null;
    centerCouponListView.setOnClickListener(null);
    centerCouponListView = null;
  }
}
