/*
 * Shows shop addresses as rows of list_item_shop_address, each with consignee, mobile, a full
 * address line and an edit control. Tapping edit hands that row's ShopAddressInfo to
 * MGo.goShopAdressAdd in edit mode. The adapter keeps the Activity it was built with so that
 * navigation call has a host.
 */
package com.zalsalix.flcs.capp.app.adpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.fragment.shop.ShopAddressAddFragment;
import com.zalsalix.flcs.capp.bean.ShopAddressInfo;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ShopSelectAdressAdapter extends RecyclerArrayAdapter<ShopAddressInfo> {
    /**
     * Kept as an Activity rather than a plain Context because it is passed to MGo.goShopAdressAdd.
     */
    private Activity context;

    public ShopSelectAdressAdapter(Activity context, List<ShopAddressInfo> list) {
        super(context, list);
        this.context = context;
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveViewHolder(parent);
    }

    public class LiveViewHolder extends BaseViewHolder<ShopAddressInfo> {
        TextView nameView;
        TextView mobileView;
        TextView addressView;
        TextView editView;

        public LiveViewHolder(ViewGroup parent) {
            super(parent, R.layout.list_item_shop_address);
            nameView = $(R.id.shop_address_list_item_name);
            mobileView = $(R.id.shop_address_list_item_mobile);
            addressView = $(R.id.shop_address_list_item_address);
            editView = $(R.id.shop_address_list_item_edit);
        }

        @Override
        public void setData(ShopAddressInfo info) {
            super.setData(info);

            nameView.setText(info.getConsignee());
            mobileView.setText(info.getMobile());
            // StringUtils.setCityInfo combines province, city and county names. The street address
            // is appended with no separator added here, so any spacing between the two parts must
            // come from setCityInfo.
            addressView.setText(StringUtils.setCityInfo(info.getProvinceName(), info.getCityName(), info.getCountyName()) + info.getAddress());
            // A new listener is attached on each bind and replaces the previous one. After
            // recycling, it therefore captures the address now shown rather than the row the
            // holder displayed before.
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Passes this row's address and STATUS_EDIT to MGo.goShopAdressAdd; the
                    // tracking call runs after navigation starts.
                    MGo.goShopAdressAdd(context, info, ShopAddressAddFragment.STATUS_EDIT);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
