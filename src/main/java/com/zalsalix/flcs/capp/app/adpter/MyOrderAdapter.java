/*
 * Binds order records to rows of list_order_item. Each bind maps the status code to a label,
 * formats the first payment, margin and service totals with StringUtils plus 元, and shows the
 * trade code and contract number. The car image is then loaded through Glide with a placeholder.
 * There is a single view type and no click handling.
 */
package com.zalsalix.flcs.capp.app.adpter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.bean.MyOrderInfo;
import com.zalsalix.flcs.capp.utils.StringUtils;

import java.util.List;

public class MyOrderAdapter extends RecyclerArrayAdapter<MyOrderInfo> {

    /**
     * Used only as the Glide context for the car image.
     */
    private Context context;

    public MyOrderAdapter(Context context, List<MyOrderInfo> objects) {
        super(context, objects);
        this.context = context;
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveViewHolder(parent);
    }

    public class LiveViewHolder extends BaseViewHolder<MyOrderInfo> {
        TextView statusText = $(R.id.order_car_status);
        TextView carNameText = $(R.id.order_car_name);
        TextView firstMoneyNameText = $(R.id.order_car_first_money_name);
        TextView firstMoneyText = $(R.id.order_car_first_money);
        TextView marginTotalText = $(R.id.order_car_margin_total);
        TextView serviceTotalText = $(R.id.order_car_service_total);
        TextView orderNumberText = $(R.id.order_car_order_number);
        TextView contractNumberText = $(R.id.order_car_contract_number);
        ImageView carImage = $(R.id.order_car_image);

        public LiveViewHolder(ViewGroup parent) {
            super(parent, R.layout.list_order_item);
        }

        @Override
        public void setData(final MyOrderInfo item) {
            super.setData(item);
            // "5008" maps to 可提车 and "9999" maps to 已提车. Every other code, including unknown ones,
            // shows 备车中. getStatus must not be null because equals is called on it.
            if (item.getStatus().equals("5008")) {
                statusText.setText("可提车");
            } else if (item.getStatus().equals("9999")) {
                statusText.setText("已提车");
            } else {
                statusText.setText("备车中");
            }
            carNameText.setText(item.getCarShowName());
            // Set on every bind, so a recycled holder always shows this fixed label.
            firstMoneyNameText.setText("首付租金:");
            firstMoneyText.setText(StringUtils.setTwo(item.getFirstTotal()) + "元");
            marginTotalText.setText(StringUtils.setTwo(item.getMarginTotal()) + "元");
            serviceTotalText.setText(StringUtils.setTwo(item.getServiceTotal()) + "元");
            orderNumberText.setText(item.getTradeCode());
            contractNumberText.setText(item.getTbContractNo());
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_rectangle_default);
            // The image address is loaded as given, with no base-URL prefix, and the placeholder
            // shows until it loads.
            Glide.with(context).load(item.getCarImage()).apply(options).into(carImage);
        }
    }
}
