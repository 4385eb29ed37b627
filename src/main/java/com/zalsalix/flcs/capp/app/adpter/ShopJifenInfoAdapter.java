/*
 * Binds ShopjifenInfo records to rows of list_item_shop_jifen. The memo fills the title and the
 * creation time fills the info line. The amount text fills the number view, which turns red when
 * that text carries a minus sign.
 */
package com.zalsalix.flcs.capp.app.adpter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.bean.ShopjifenInfo;

import java.util.List;

public class ShopJifenInfoAdapter extends RecyclerArrayAdapter<ShopjifenInfo> {

    private Activity activity;

    public ShopJifenInfoAdapter(Activity context, List<ShopjifenInfo> list) {
        super(context, list);
        this.activity = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveViewHolder(parent);
    }

    public class LiveViewHolder extends BaseViewHolder<ShopjifenInfo> {
        TextView titleView;
        TextView infoView;
        TextView numberView;

        public LiveViewHolder(ViewGroup parent) {
            super(parent, R.layout.list_item_shop_jifen);
            titleView = $(R.id.shop_jifen_title);
            infoView = $(R.id.shop_jifen_info);
            numberView = $(R.id.shop_jifen_number);

        }

        @Override
        public void setData(ShopjifenInfo data) {
            super.setData(data);

            titleView.setText(data.getMemo());
            infoView.setText(data.getCreateTime());

            // Reset to the default color on every bind because holders are recycled. Without it, a
            // row that showed "-20" in red would stay red when reused for "15".
            numberView.setTextColor(activity.getResources().getColor(R.color.black_color_33));
            // getAmount must not return null, and a minus sign anywhere in the text counts as
            // negative.
            if (data.getAmount().contains("-")) {
                numberView.setTextColor(activity.getResources().getColor(R.color.red_color_E5));
            }
            numberView.setText(data.getAmount());
        }
    }

}
