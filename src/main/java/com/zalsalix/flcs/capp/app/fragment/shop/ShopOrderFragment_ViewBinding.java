/*
 * Binds a ShopOrderFragment to its layout by looking up eight required views and storing each on
 * the fragment. These are the goods image, name and description, the consignee and address lines,
 * the cost and remaining points, and the commit button. No click handling is wired here; the
 * fragment sets the commit button's listener itself. unbind nulls all eight fields once.
 */
package com.zalsalix.flcs.capp.app.fragment.shop;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsalix.flcs.capp.R;

public class ShopOrderFragment_ViewBinding implements Unbinder {
  private ShopOrderFragment target;

  @UiThread
  public ShopOrderFragment_ViewBinding(ShopOrderFragment target, View source) {
    this.target = target;

    target.goodsImg = Utils.findRequiredViewAsType(source, R.id.shop_order_good_img, "field 'goodsImg'", ImageView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.shop_order_good_name, "field 'goodsName'", TextView.class);
    target.goodsInfo = Utils.findRequiredViewAsType(source, R.id.shop_order_good_info, "field 'goodsInfo'", TextView.class);
    target.addressUserName = Utils.findRequiredViewAsType(source, R.id.shop_order_address_user_name, "field 'addressUserName'", TextView.class);
    target.addressInfo = Utils.findRequiredViewAsType(source, R.id.shop_order_address_info, "field 'addressInfo'", TextView.class);
    target.needNumber = Utils.findRequiredViewAsType(source, R.id.shop_order_number, "field 'needNumber'", TextView.class);
    target.leftNumber = Utils.findRequiredViewAsType(source, R.id.shop_order_number_left, "field 'leftNumber'", TextView.class);
    // The commit button is found as a Button so the fragment can attach its own listener to it in
    // initUI.
    target.orderCommit = Utils.findRequiredViewAsType(source, R.id.shop_order_commit, "field 'orderCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopOrderFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsImg = null;
    target.goodsName = null;
    target.goodsInfo = null;
    target.addressUserName = null;
    target.addressInfo = null;
    target.needNumber = null;
    target.leftNumber = null;
    target.orderCommit = null;
  }
}
