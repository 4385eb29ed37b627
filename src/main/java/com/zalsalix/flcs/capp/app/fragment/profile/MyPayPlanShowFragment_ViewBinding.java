/*
 * Finds the fragment's list and amount views by id and stores them on its fields; unbind sets both
 * back to null, which is what the fragment's response callbacks check before touching the views.
 */
package com.zalsalix.flcs.capp.app.fragment.profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalsalix.flcs.capp.R;

public class MyPayPlanShowFragment_ViewBinding implements Unbinder {
  private MyPayPlanShowFragment target;

  @UiThread
  public MyPayPlanShowFragment_ViewBinding(MyPayPlanShowFragment target, View source) {
    this.target = target;

    target.easyRecyclerView = Utils.findRequiredViewAsType(source, R.id.easyRecyclerView, "field 'easyRecyclerView'", EasyRecyclerView.class);
    target.planAmount = Utils.findRequiredViewAsType(source, R.id.pay_back_plan_amount, "field 'planAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPayPlanShowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw IllegalStateException instead of
    // running again.
    this.target = null;

    target.easyRecyclerView = null;
    target.planAmount = null;
  }
}
