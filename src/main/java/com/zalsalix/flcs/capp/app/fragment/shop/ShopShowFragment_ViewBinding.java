/*
 * Butter Knife binding for ShopShowFragment. The constructor finds each view by id in the inflated
 * layout and assigns it to the fragment's field, and it throws an exception naming the field or
 * method if a view is absent. Four views also get a debouncing click listener that passes the
 * clicked view to the fragment's onClick, which tells the views apart by id. unbind may be called
 * only once; it nulls every field and removes those four listeners.
 */
package com.zalsalix.flcs.capp.app.fragment.shop;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.flcs.capp.R;

public class ShopShowFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private ShopShowFragment target;

    /**
     * These four references are held only so that unbind can remove the listeners set on them.
     * Three of them are also field views of the fragment; the buy button is not.
     */
    private View rewardhistoryView;

    private View notLoginLayoutView;

    private View earnpointsView;

    private View recommendGoodNowView;

    @UiThread
    public ShopShowFragment_ViewBinding(final ShopShowFragment target, View source) {
        this.target = target;

        View view;
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.shop_show_scrollview, "field 'scrollView'", NestedScrollView.class);
        // The logged-out layout is both a field and a click target, so it is found once with
        // findRequiredView and then cast to RelativeLayout with castView, which throws if the view
        // has another type.
        view = Utils.findRequiredView(source, R.id.shop_show_info_not_login_layout, "field 'notLoginLayout' and method 'onClick'");
        target.notLoginLayout = Utils.castView(view, R.id.shop_show_info_not_login_layout, "field 'notLoginLayout'", RelativeLayout.class);
        notLoginLayoutView = view;
        // Forwards the click to onClick, which opens the login screen for this id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.loginLayout = Utils.findRequiredViewAsType(source, R.id.shop_show_info_login_layout, "field 'loginLayout'", RelativeLayout.class);
        target.goodsRecycleView = Utils.findRequiredViewAsType(source, R.id.shop_goods_recyclerview, "field 'goodsRecycleView'", RecyclerView.class);
        // Follows the same pattern as the logged-out layout: one lookup serves both the
        // earnpointsLayout field and the click listener.
        view = Utils.findRequiredView(source, R.id.shop_show_info_login_earnpoints, "field 'earnpointsLayout' and method 'onClick'");
        target.earnpointsLayout = Utils.castView(view, R.id.shop_show_info_login_earnpoints, "field 'earnpointsLayout'", LinearLayout.class);
        earnpointsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The reward-history shortcut uses the same single lookup for its field and its listener.
        view = Utils.findRequiredView(source, R.id.shop_show_info_login_rewardhistory, "field 'rewardhistoryLayout' and method 'onClick'");
        target.rewardhistoryLayout = Utils.castView(view, R.id.shop_show_info_login_rewardhistory, "field 'rewardhistoryLayout'", LinearLayout.class);
        rewardhistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.jifenMumber = Utils.findRequiredViewAsType(source, R.id.shop_show_info_login_number_txt, "field 'jifenMumber'", TextView.class);
        target.recommendGoodsImg = Utils.findRequiredViewAsType(source, R.id.shop_recommend_good_img, "field 'recommendGoodsImg'", ImageView.class);
        target.recommendGoodsName = Utils.findRequiredViewAsType(source, R.id.shop_show_recommend_good_name, "field 'recommendGoodsName'", TextView.class);
        target.recommendGoodsInfo = Utils.findRequiredViewAsType(source, R.id.shop_show_recommend_good_info, "field 'recommendGoodsInfo'", TextView.class);
        target.recommendGoodsJifen = Utils.findRequiredViewAsType(source, R.id.shop_show_recommend_good_jifen, "field 'recommendGoodsJifen'", TextView.class);
        target.recommendGoodLayout = Utils.findRequiredViewAsType(source, R.id.shop_show_recommend_good_layout, "field 'recommendGoodLayout'", FrameLayout.class);
        // The featured buy button has no field on the fragment; only its listener is set, and the
        // view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.shop_show_recommend_good_now, "method 'onClick'");
        recommendGoodNowView = view;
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
        ShopShowFragment target = this.target;
        // Calling unbind a second time throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.notLoginLayout = null;
        target.loginLayout = null;
        target.goodsRecycleView = null;
        target.earnpointsLayout = null;
        target.rewardhistoryLayout = null;
        target.jifenMumber = null;
        target.recommendGoodsImg = null;
        target.recommendGoodsName = null;
        target.recommendGoodsInfo = null;
        target.recommendGoodsJifen = null;
        target.recommendGoodLayout = null;

        // The listeners are removed so the views stop holding the fragment, which the anonymous
        // listeners capture as target.
        notLoginLayoutView.setOnClickListener(null);
        notLoginLayoutView = null;
        earnpointsView.setOnClickListener(null);
        earnpointsView = null;
        rewardhistoryView.setOnClickListener(null);
        rewardhistoryView = null;
        recommendGoodNowView.setOnClickListener(null);
        recommendGoodNowView = null;
    }
}
