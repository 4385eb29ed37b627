/*
 * Shows the result of a goods exchange, choosing a success or failure image and texts from the
 * boolean "isSuccess" intent extra. It offers two exits: going to the goods history screen or
 * simply closing.
 */
package com.zalsalix.flcs.capp.app.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShopOrderCreatStatusFragment extends BaseFragment {
    @BindView(R.id.shop_order_status_img)
    ImageView statusImg;
    @BindView(R.id.shop_order_status_result)
    TextView statusResult;
    @BindView(R.id.shop_order_status_info)
    TextView statusInfo;
    public static ShopOrderCreatStatusFragment newInstance() {
        Bundle bundle = new Bundle();
        ShopOrderCreatStatusFragment fragment = new ShopOrderCreatStatusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both buttons call MGo.finish on the activity; the history button first starts the goods
     * history screen. Every click is then reported to the Sensors analytics helper.
     */
    @OnClick({R.id.shop_order_status_back,R.id.shop_order_status_go_history})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shop_order_status_go_history:
                MGo.goShopGoodsHistory(getActivity());
                MGo.finish(getActivity());
                break;
            case R.id.shop_order_status_back:
                MGo.finish(getActivity());
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initData() {

    }
    @Override
    public void initUI() {
        Intent intent = getIntent();
        // A missing extra defaults to false, so the failure state is shown unless the caller
        // passed true.
        boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
        // Success uses the true-status image with texts saying the exchange worked and delivery
        // will follow. Failure uses the false-status image and says this item has been fully
        // redeemed and another should be chosen.
        if (isSuccess) {
            statusImg.setImageResource(R.mipmap.ic_shop_order_status_true);
            statusResult.setText("兑换成功");
            statusInfo.setText("我们会尽快递出快递，请耐心等待");

        } else {
            statusImg.setImageResource(R.mipmap.ic_shop_order_status_false);
            statusResult.setText("兑换失败");
            statusInfo.setText("本商品兑换完毕，请选择其他商品");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public int getRootViewId() {
        return R.layout.fragment_shop_order_creat_status;
    }

}
