/*
 * Shows a history of shop orders. Each row has a status text, order code, goods image, name and
 * description, and the consignee with phone and address. Orders past shipment also show the
 * shipping method and tracking code, with a copy action. The status is a code string mapped to a
 * label, and the same string, compared lexicographically with "200", decides whether the shipping
 * block shows. Tapping the copy area puts the tracking code on the system clipboard and shows a
 * toast.
 */
package com.zalsalix.flcs.capp.app.adpter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.bean.ShopOrderInfo;
import com.zalsalix.flcs.capp.utils.DensityUtil;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ShopGoodsHistoryAdapter extends RecyclerArrayAdapter<ShopOrderInfo> {

    /**
     * Used for dp-to-pixel conversion and to reach the clipboard service.
     */
    private Activity activity;
    public ShopGoodsHistoryAdapter(Activity activity, List<ShopOrderInfo> objects) {
        super(activity, objects);
        this.activity = activity;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveViewHolder(parent);
    }


    public class LiveViewHolder extends BaseViewHolder<ShopOrderInfo> {

        TextView statusView;
        TextView orderCodeView;
        
        ImageView goodImageView;
        TextView goodNameView;
        TextView goodInfoView;
        
        TextView consigneeView;
        TextView addressView;
        
        LinearLayout methodLayout;
        TextView methodView;
        TextView methodCodeView;
        RelativeLayout copyLayout;
        public LiveViewHolder(ViewGroup parent) {
            super(parent, R.layout.list_item_shop_goods_history);
            statusView = $(R.id.shop_history_goods_status);
            orderCodeView = $(R.id.shop_history_goods_orderCode);

            goodImageView = $(R.id.shop_history_goods_img);
            goodNameView = $(R.id.shop_history_goods_name);
            goodInfoView = $(R.id.shop_history_goods_info);

            goodNameView = $(R.id.shop_history_goods_name);

            consigneeView = $(R.id.shop_history_address_user_name);
            addressView = $(R.id.shop_history_address_info);
            
            methodLayout = $(R.id.shop_history_order_method_layout);
            methodView = $(R.id.shop_history_order_method);
            methodCodeView = $(R.id.shop_history_order_method_code);
            copyLayout = $(R.id.shop_history_order_method_code_copy);
            
        }

        @Override
        public void setData(final ShopOrderInfo info) {
            super.setData(info);
            // The goods image URL is loaded as given, with no base URL prefix. It uses the same
            // placeholder, center crop and 5 dp rounded corners as the goods list.
            Glide.with(App.getInstance())
                    .load(info.getGoodsImage())
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_rectangle_equal_default).transforms(
                            new CenterCrop(),
                            new RoundedCorners( DensityUtil.dp2px(activity, 5))
                    ))
                    .into(goodImageView);
            
            orderCodeView.setText("订单号:" + info.getOrderCode());
            goodNameView.setText(info.getGoodsName());
            goodInfoView.setText(""+info.getDescribe());

            // Name and phone are separated by four spaces. The address joins province, city and
            // county through setCityInfo, then two spaces, then the street address.
            consigneeView.setText(info.getConsignee() + "    " + info.getMobile());
            addressView.setText(StringUtils.setCityInfo(info.getProvinceName(), info.getCityName(), info.getCountyName()) + "  " + info.getAddress());
            // A switch on a String calls hashCode on it, so getOrderStatus must not be null here.
            // The codes are: 0 closed, 100 awaiting payment, 200 awaiting shipment, 300 shipped,
            // 700 awaiting review, 800 completed, 900 after-sales. Any other code leaves the
            // status text as it was.
            switch (info.getOrderStatus()) {
                case "0":
                    statusView.setText("交易关闭");
                    break;
                case "100":
                    statusView.setText("待付款");
                    break;
                case "200":
                    statusView.setText("待发货");
                    break;
                case "300":
                    statusView.setText("已发货");
                    break;
                case "700":
                    statusView.setText("待评价");
                    break;
                case "800":
                    statusView.setText("交易成功");
                    break;
                case "900":
                    statusView.setText("售后");
                    break;
            }
            
            // Hidden first, so a recycled row drops the shipping block of an earlier order.
            methodLayout.setVisibility(View.GONE);
            // compareTo compares the strings character by character. "300", "700", "800" and "900"
            // are greater than "200" and show the block, while "0", "100" and "200" do not. For
            // "300", the first characters '3' and '2' already decide the result.
            if (!StringUtils.isEmpty(info.getOrderStatus()) && info.getOrderStatus().compareTo("200") > 0) {
                methodLayout.setVisibility(View.VISIBLE);
                methodView.setText(info.getShippingMethodName());
                methodCodeView.setText("快递单号: " + info.getShippingMethodCode());
            }
            //复制
            copyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("Label", info.getShippingMethodCode());
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    // The toast reports that the tracking number was copied.
                    L.showToast("复制快递单号成功");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }
    
}
