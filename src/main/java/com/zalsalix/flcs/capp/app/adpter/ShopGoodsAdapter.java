/*
 * Lists shop goods with an image, name, description, integral value and a buy button. Tapping buy
 * passes the row's ShopGoodsInfo to an OrderCreatListener set on the adapter, so order creation
 * itself happens outside this adapter. The tap is also reported to the Sensors Analytics SDK.
 */
package com.zalsalix.flcs.capp.app.adpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.bean.ShopGoodsInfo;
import com.zalsalix.flcs.capp.utils.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ShopGoodsAdapter extends RecyclerArrayAdapter<ShopGoodsInfo> {

    private Activity activity;
    /**
     * Set through setOrderCreatListener. It must be set before any buy button can be tapped,
     * because the click handler calls it without a null check.
     */
    OrderCreatListener orderListener;

    public ShopGoodsAdapter(Activity activity, List<ShopGoodsInfo> objects) {
        super(activity, objects);
        this.activity = activity;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveViewHolder(parent);
    }

    public void setOrderCreatListener(OrderCreatListener orderListener){
        this.orderListener = orderListener;
    }

    public class LiveViewHolder extends BaseViewHolder<ShopGoodsInfo> {

        ImageView goodImageView;
        TextView goodNameView;
        TextView goodInfoView;
        TextView integralView;
        Button buyButton;
        public LiveViewHolder(ViewGroup parent) {
            super(parent, R.layout.list_item_shop_goods);
            goodImageView = $(R.id.shop_good_img);
            goodNameView = $(R.id.shop_show_good_name);
            goodInfoView = $(R.id.shop_show_good_info);
            integralView = $(R.id.shop_show_good_jifen);
            buyButton = $(R.id.shop_show_good_now);
        }

        @Override
        public void setData(final ShopGoodsInfo info) {
            super.setData(info);
            // Image paths containing "http" load as given, and others get the base URL prefix.
            // Both paths use a placeholder, center crop and 5 dp rounded corners.
            if (info.getImage().contains("http")) {
                Glide.with(App.getInstance()).load(info.getImage()).apply(new RequestOptions().placeholder(R.mipmap.ic_rectangle_equal_default).transforms(new CenterCrop(), new RoundedCorners( DensityUtil.dp2px(activity, 5)))).into(goodImageView);
            } else {
                Glide.with(App.getInstance()).load(App.getBASE_URL() + info.getImage()).apply(new RequestOptions().placeholder(R.mipmap.ic_rectangle_equal_default).transforms(new CenterCrop(), new RoundedCorners( DensityUtil.dp2px(activity, 5)))).into(goodImageView);
            }
            goodNameView.setText(info.getName());
            goodInfoView.setText(info.getDescribe());
            // Concatenating with an empty string makes setText receive text, whatever type the
            // getter returns, so a number is never looked up as a string resource id.
            integralView.setText(info.getIntegralValue() + "");
            // A new listener is set on each bind and captures this bind's info, so a recycled
            // row's button always reports the item it currently shows.
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    orderListener.OnCreatClick(info);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
    /**
     * Callback for the buy button; it receives the item of the row that was tapped.
     */
    public interface OrderCreatListener{
        void OnCreatClick(ShopGoodsInfo info);
    }
}
