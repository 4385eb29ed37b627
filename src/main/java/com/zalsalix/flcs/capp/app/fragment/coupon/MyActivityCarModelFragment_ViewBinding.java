/*
 * Looks up the fragment's recycler view and three text views under the given source view and
 * stores them in its fields. unbind nulls them and the binder, so a second unbind throws
 * IllegalStateException. Callbacks that run after unbind see these fields as null.
 */
package com.zalsalix.flcs.capp.app.fragment.coupon;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalsalix.flcs.capp.R;

public class MyActivityCarModelFragment_ViewBinding implements Unbinder {
  private MyActivityCarModelFragment target;

  @UiThread
  public MyActivityCarModelFragment_ViewBinding(MyActivityCarModelFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type, so the layout and the field types must match.
    target.ecyclerview = Utils.findRequiredViewAsType(source, R.id.easyRecyclerView, "field 'ecyclerview'", EasyRecyclerView.class);
    target.activity_coupon_car_model_introduction = Utils.findRequiredViewAsType(source, R.id.activity_coupon_car_model_introduction, "field 'activity_coupon_car_model_introduction'", TextView.class);
    target.activity_coupon_car_model_time = Utils.findRequiredViewAsType(source, R.id.activity_coupon_car_model_time, "field 'activity_coupon_car_model_time'", TextView.class);
    target.activity_coupon_car_model_money = Utils.findRequiredViewAsType(source, R.id.activity_coupon_car_model_money, "field 'activity_coupon_car_model_money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyActivityCarModelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ecyclerview = null;
    target.activity_coupon_car_model_introduction = null;
    target.activity_coupon_car_model_time = null;
    target.activity_coupon_car_model_money = null;
  }
}
