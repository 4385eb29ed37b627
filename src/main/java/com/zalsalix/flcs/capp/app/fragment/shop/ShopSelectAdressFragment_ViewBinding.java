/*
 * Butter Knife binding for ShopSelectAdressFragment. The constructor finds the recycler and the
 * add button in the inflated view and assigns them to the fragment's fields, and it wires the
 * error view's btn_error to the fragment's onClick through a debouncing listener. unbind reverses
 * this once, clearing the fields and the listener.
 */
package com.zalsalix.flcs.capp.app.fragment.shop;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalsalix.flcs.capp.R;

public class ShopSelectAdressFragment_ViewBinding implements Unbinder {
    private ShopSelectAdressFragment target;

    /**
     * Kept so that unbind can detach the click listener set on it.
     */
    private View errorButtonView;

    @UiThread
    public ShopSelectAdressFragment_ViewBinding(final ShopSelectAdressFragment target, View source) {
        this.target = target;

        View view;
        target.adressListRecycleView = Utils.findRequiredViewAsType(source, R.id.shop_select_adress_recyclerview, "field 'adressListRecycleView'", EasyRecyclerView.class);
        target.addBtn = Utils.findRequiredViewAsType(source, R.id.shop_select_adress_add_bt, "field 'addBtn'", Button.class);
        // findRequiredView throws an exception naming the method if the layout lacks btn_error.
        view = Utils.findRequiredView(source, R.id.btn_error, "method 'onClick'");
        errorButtonView = view;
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
        ShopSelectAdressFragment target = this.target;
        // A second unbind call throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adressListRecycleView = null;
        target.addBtn = null;

        errorButtonView.setOnClickListener(null);
        errorButtonView = null;
    }
}
