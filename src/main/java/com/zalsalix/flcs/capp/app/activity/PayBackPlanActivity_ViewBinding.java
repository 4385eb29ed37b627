/*
 * Binds PayBackPlanActivity's tabLayout and showViewPager fields to the views with ids tabLayout
 * and plan_show_viewPager, looked up in the window's decor view or in a given root view. unbind
 * nulls both fields and the target, and a second unbind throws IllegalStateException.
 */
package com.zalsalix.flcs.capp.app.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zalsalix.flcs.capp.R;

public class PayBackPlanActivity_ViewBinding implements Unbinder {
    private PayBackPlanActivity target;

    @UiThread
    public PayBackPlanActivity_ViewBinding(PayBackPlanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayBackPlanActivity_ViewBinding(PayBackPlanActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws IllegalStateException if the id is missing
        // from the source or the view is not of the requested type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.showViewPager = Utils.findRequiredViewAsType(source, R.id.plan_show_viewPager, "field 'showViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayBackPlanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.showViewPager = null;
    }
}
