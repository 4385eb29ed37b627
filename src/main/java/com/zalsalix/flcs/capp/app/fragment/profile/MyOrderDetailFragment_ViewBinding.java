/*
 * Looks up the order-detail views in a root view and stores each one in the matching field of a
 * MyOrderDetailFragment, then clears those fields again on unbind. The constructor does every
 * lookup at once. unbind is the only thing that releases the views, and it may run only once per
 * binding object: it nulls its own target reference and throws if called again. Both run on the UI
 * thread, as the annotations require.
 */
package com.zalsalix.flcs.capp.app.fragment.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsalix.flcs.capp.R;

public class MyOrderDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so a null value here marks the bindings as
   * already cleared.
   */
  private MyOrderDetailFragment target;

  /**
   * Every lookup is required: Utils.findRequiredViewAsType throws if an id is missing from source
   * or the view is not of the given class. A layout change that drops or retypes one of these ids
   * therefore fails here at bind time rather than later in the fragment. The quoted field name
   * only labels that error.
   */
  @UiThread
  public MyOrderDetailFragment_ViewBinding(MyOrderDetailFragment target, View source) {
    this.target = target;

    target.status = Utils.findRequiredViewAsType(source, R.id.car_detail_status, "field 'status'", TextView.class);
    target.store = Utils.findRequiredViewAsType(source, R.id.car_detail_store, "field 'store'", TextView.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.car_detail_position, "field 'position'", TextView.class);
    target.carName = Utils.findRequiredViewAsType(source, R.id.car_detail_name, "field 'carName'", TextView.class);
    target.firstToatl = Utils.findRequiredViewAsType(source, R.id.car_detail_first_total, "field 'firstToatl'", TextView.class);
    target.planAmount = Utils.findRequiredViewAsType(source, R.id.car_detail_plan_amount, "field 'planAmount'", TextView.class);
    target.planAmountLimit = Utils.findRequiredViewAsType(source, R.id.car_detail_plan_amount_limit, "field 'planAmountLimit'", TextView.class);
    target.lastPayment = Utils.findRequiredViewAsType(source, R.id.car_detail_last_payment, "field 'lastPayment'", TextView.class);
    target.marginTotal = Utils.findRequiredViewAsType(source, R.id.car_detail_margin_total, "field 'marginTotal'", TextView.class);
    target.marginPay = Utils.findRequiredViewAsType(source, R.id.car_detail_margin_pay, "field 'marginPay'", TextView.class);
    target.firstTotalTitle = Utils.findRequiredViewAsType(source, R.id.car_detail_first_total_title, "field 'firstTotalTitle'", TextView.class);
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.car_detail_order_number, "field 'orderNumber'", TextView.class);
    target.contarctNumber = Utils.findRequiredViewAsType(source, R.id.car_detail_contarct_number, "field 'contarctNumber'", TextView.class);
    // storeMap, paymentTimeLayout and supplyCodeLayout are bound as LinearLayout, and imageCar as
    // ImageView. All the others are TextView, so the layout must declare these ids with compatible
    // view types.
    target.storeMap = Utils.findRequiredViewAsType(source, R.id.car_detail_map, "field 'storeMap'", LinearLayout.class);
    target.imageCar = Utils.findRequiredViewAsType(source, R.id.car_detail_image, "field 'imageCar'", ImageView.class);
    target.creatTime = Utils.findRequiredViewAsType(source, R.id.car_detail_createtime, "field 'creatTime'", TextView.class);
    target.paymentTime = Utils.findRequiredViewAsType(source, R.id.car_detail_paytime, "field 'paymentTime'", TextView.class);
    target.paymentTimeLayout = Utils.findRequiredViewAsType(source, R.id.car_detail_paytime_layout, "field 'paymentTimeLayout'", LinearLayout.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.car_detail_user_name, "field 'userName'", TextView.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.car_detail_user_phone, "field 'userPhone'", TextView.class);
    target.contractTemplateAddressBt = Utils.findRequiredViewAsType(source, R.id.car_detail_contract_template_address, "field 'contractTemplateAddressBt'", TextView.class);
    target.supplyCodeLayout = Utils.findRequiredViewAsType(source, R.id.layout_car_detail_supply_code, "field 'supplyCodeLayout'", LinearLayout.class);
    target.supplyCodeTxt = Utils.findRequiredViewAsType(source, R.id.car_detail_supply_code_txt, "field 'supplyCodeTxt'", TextView.class);
    target.supplyCodeBt = Utils.findRequiredViewAsType(source, R.id.car_detail_supply_code_bt, "field 'supplyCodeBt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before nulling the field so the assignments below still have an
    // object to clear. A second call finds null and throws IllegalStateException.
    MyOrderDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference stops the fragment from holding the old view tree. This list
    // must match the constructor's field for field, or a view stays referenced after unbind.
    target.status = null;
    target.store = null;
    target.position = null;
    target.carName = null;
    target.firstToatl = null;
    target.planAmount = null;
    target.planAmountLimit = null;
    target.lastPayment = null;
    target.marginTotal = null;
    target.marginPay = null;
    target.firstTotalTitle = null;
    target.orderNumber = null;
    target.contarctNumber = null;
    target.storeMap = null;
    target.imageCar = null;
    target.creatTime = null;
    target.paymentTime = null;
    target.paymentTimeLayout = null;
    target.userName = null;
    target.userPhone = null;
    target.contractTemplateAddressBt = null;
    target.supplyCodeLayout = null;
    target.supplyCodeTxt = null;
    target.supplyCodeBt = null;
  }
}
