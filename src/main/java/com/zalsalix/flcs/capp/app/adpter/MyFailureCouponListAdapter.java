/*
 * Lists coupons for display only, showing each row's status, validity range, amount, introduction
 * and display name. The holder resolves its five text views once when it is created. setData
 * refills them each time a row is bound. No click handlers, network requests or events are
 * attached, so changing the layout ids means updating only the holder constructor.
 */
package com.zalsalix.flcs.capp.app.adpter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.bean.MyCouponList;
import com.zalsalix.flcs.capp.utils.DateUtils;

import java.util.List;

public class MyFailureCouponListAdapter extends RecyclerArrayAdapter<MyCouponList> {

    private Context context;

    public MyFailureCouponListAdapter(Context context, List<MyCouponList> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveViewHolder(parent);
    }

    public class LiveViewHolder extends BaseViewHolder<MyCouponList> {
        TextView statusText, timeText, moneyText, contentText, nameText;

        public LiveViewHolder(ViewGroup parent) {
            super(parent, R.layout.list_failture_coupon_item);
            statusText = $(R.id.coupon_isuse_fail);
            timeText = $(R.id.coupon_time_fail);
            moneyText = $(R.id.coupon_money_fail);
            contentText = $(R.id.coupon_content_fail);
            nameText = $(R.id.conpou_showname_fail);
        }

        @Override
        public void setData(MyCouponList data) {
            super.setData(data);
            // The status shown is the item's invalid reason. The validity range joins the begin
            // and end times, each formatted by DateUtils.strToDate, with a tilde.
            statusText.setText(data.getInvalidReason());
            timeText.setText(DateUtils.strToDate(data.getUseBeginTime()) + "~" + DateUtils.strToDate(data.getUseEndTime()));
            moneyText.setText(data.getCouponAmount() + "元");
            contentText.setText(data.getIntroduction());
            nameText.setText(data.getCouponShowName());
        }
    }
}
