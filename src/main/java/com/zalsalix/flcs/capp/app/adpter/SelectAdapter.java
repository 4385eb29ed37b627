/*
 * Binds rows of cars to choose from: image, name, guide price in yuan, and a row of red tag labels
 * built at bind time. The tags come from a JSON array string on the CouponCar, which fastjson
 * parses into a list of strings. Each string becomes a new TextView added to the tag container.
 * The image path is always appended to App.getBASE_URL() and loaded through NetImageUtils with a
 * default drawable.
 */
package com.zalsalix.flcs.capp.app.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.bean.CouponCar;
import com.zalsalix.flcs.capp.http.NetImageUtils;
import com.zalsalix.flcs.capp.utils.DensityUtil;

import java.util.List;

public class SelectAdapter extends RecyclerArrayAdapter<CouponCar> {
    /**
     * Needed to construct the tag TextViews and to read the screen size.
     */
    private Context context;

    public SelectAdapter(Context context, List<CouponCar> objects) {
        super(context, objects);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveViewHolder(parent);
    }


    public class LiveViewHolder extends BaseViewHolder<CouponCar> {

        TextView titleView;
        TextView attributeView;
        TextView guidePriceView;
        TextView tagView1, tagView2, tagView3;
        ImageView carImageView;
        LinearLayout tagLayout;

        /**
         * Caches the row's fixed views once. Tag TextViews are not looked up here; setData creates
         * them on each bind.
         */
        public LiveViewHolder(ViewGroup parent) {
            super(parent, R.layout.list_select_car_item);

            titleView = $(R.id.txt_title);
            attributeView = $(R.id.txt_attribute);
            guidePriceView = $(R.id.txt_gudie_price);
            carImageView = $(R.id.img_car);
            tagLayout = $(R.id.car_detail_biaoqian);
        }

        @Override
        public void setData(final CouponCar couponCar) {
            super.setData(couponCar);
            // The list image is always treated as a path relative to the base URL, with no check
            // for a full "http" address.
            NetImageUtils.showImageView(R.drawable.ic_img_defult, App.getBASE_URL() + couponCar.getListImage(), carImageView);
            titleView.setText(couponCar.getName());
            // The price string is shown as given, with prefix 指导价 and unit 元, and is not converted
            // to 万.
            guidePriceView.setText("指导价:" + couponCar.getCommodityPrice() + "元");
            couponCar.getZeroFirstPayment();
            // parseArray returns null for a null or empty string: no tags then. A recycled row
            // drops the tags of the car it showed before.
            List<String> sellings = JSONArray.parseArray(couponCar.getSellings(), String.class);
            tagLayout.removeAllViews();
            // The null check in the loop condition makes a missing or empty sellings string skip
            // the loop, so the row has no tags.
            for (int i = 0; sellings != null && i < sellings.size(); i++) {
                TextView dynamicTV = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // LayoutParams margins are in pixels: 1 above each tag and 15 to its left.
                params.topMargin = 1;
                params.leftMargin = 15;
                dynamicTV.setLayoutParams(params);
                dynamicTV.setGravity(Gravity.CENTER);
                dynamicTV.setText(sellings.get(i));
                // setTextSize(float) uses sp units, so tags are 11 sp. The padding set below is in
                // pixels: 20 left and right, 10 top and bottom.
                dynamicTV.setTextSize(11);
                dynamicTV.setTextColor(Color.parseColor("#E50012"));
                dynamicTV.setBackgroundResource(R.drawable.bg_coupon_selling);
                int screenWidth = DensityUtil.getScreenSize(context).x;
                // getLayoutParams returns the params object set just above, so the next lines
                // reset width and height to wrap content on that same object.
                ViewGroup.LayoutParams vParams = dynamicTV.getLayoutParams();
                dynamicTV.setPadding(20, 10, 20, 10);
                vParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                vParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dynamicTV.setLayoutParams(vParams);
                // Each tag is appended after the tags of this car already added.
                tagLayout.addView(dynamicTV);
            }
        }
    }

}
