/*
 * Binds car list rows: name, first payment, plan amount and term count, guide price, a list image
 * and up to four selling-point tags. Money arrives as numeric strings in yuan and is shown in
 * units of ten thousand (万) by dividing by 10000 before formatting. Images are loaded through
 * Glide, with relative paths prefixed by App.getBASE_URL(). The Activity passed to the constructor
 * scopes these loads.
 */
package com.zalsalix.flcs.capp.app.adpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.bean.HomeCarInfo;
import com.zalsalix.flcs.capp.utils.StringUtils;

import java.util.List;

public class MySelectCarAdapter extends RecyclerArrayAdapter<HomeCarInfo> {

    /**
     * Used as the Glide scope, so image requests follow this Activity's lifecycle.
     */
    private Activity activity;
    public MySelectCarAdapter(Activity activity, List<HomeCarInfo> objects) {
        super(activity, objects);
        this.activity = activity;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveViewHolder(parent);
    }


    public class LiveViewHolder extends BaseViewHolder<HomeCarInfo> {

        ImageView carImage;
        TextView nameView;
        TextView guidePriceView;
        TextView firstPayView;
        TextView firstPayUnitView;
        TextView selling1View;
        TextView selling2View;
        TextView selling3View;
        TextView selling4View;
        TextView planAmountView;
        TextView schemaLimitView;
        
        public LiveViewHolder(ViewGroup parent) {
            super(parent, R.layout.list_home_select_car_item);
            carImage = $(R.id.select_car_image);
            nameView = $(R.id.select_car_name);
            guidePriceView = $(R.id.select_guiding_price);
            firstPayView = $(R.id.select_car_firstpay);
            firstPayUnitView = $(R.id.select_car_firstpay_unit);
            selling1View = $(R.id.select_selling_1);
            selling2View = $(R.id.select_selling_2);
            selling3View = $(R.id.select_selling_3);
            selling4View= $(R.id.select_selling_4);

            planAmountView = $(R.id.home_car_planAmount);
            schemaLimitView = $(R.id.home_car_schemaLimit);
        }

        @Override
        public void setData(HomeCarInfo info) {
            super.setData(info);
            nameView.setText(info.getName());

            // Three cases count as zero: a null financial case, an empty first payment, or the
            // literal "0". Each shows "0" with unit 元 instead of a converted amount in 万.
            if (info.getDefaultFinancialCaseDto() == null
                    || StringUtils.isEmpty(info.getDefaultFinancialCaseDto().getFirstPayment()) || info.getDefaultFinancialCaseDto().getFirstPayment().equals("0")) {
                firstPayView.setText("0");
                firstPayUnitView.setText("元");
            } else {
                // Otherwise the string is parsed as a double and divided by 10000, so "156000"
                // gives 15.6. formatDouble2 and setTwo then format it, with unit 万. A non-numeric
                // value makes parseDouble throw NumberFormatException.
                firstPayView.setText(StringUtils.setTwo( "" + (StringUtils.formatDouble2(Double.parseDouble(info.getDefaultFinancialCaseDto().getFirstPayment()) / 10000))));
                firstPayUnitView.setText("万");
            }

            // Plan amount (suffixed 元) and term count (suffixed 期) are only written when a
            // financial case exists.
            if (info.getDefaultFinancialCaseDto() != null) {
                planAmountView.setText(StringUtils.setTwo(info.getDefaultFinancialCaseDto().getPlanAmount()) + "元");
                schemaLimitView.setText(info.getDefaultFinancialCaseDto().getSchemaLimit() +"期");
            }

            // Uses the same conversion to 万 as the first payment, but with no empty or zero guard,
            // so getCommodityPrice must hold a number string. For example, "200000" becomes 20
            // before setTwo formatting.
            guidePriceView.setText("指导价: " + StringUtils.setTwo( "" + (StringUtils.formatDouble2(Double.parseDouble(info.getCommodityPrice()) / 10000))) + "万");

            RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_rectangle_default);
            // A path containing "http" is loaded as it is; anything else is treated as relative to
            // the base URL. getListImage must not be null here.
            if (info.getListImage().contains("http")) {
                Glide.with(activity).load(info.getListImage()).apply(options).into(carImage);
            } else {
                Glide.with(activity).load(App.getBASE_URL() + info.getListImage()).apply(options).into(carImage);
            }
            
            // All four tag views are hidden first, so a recycled row does not keep the tags of its
            // earlier car. The loop then reveals one view per selling point.
            selling1View.setVisibility(View.GONE);
            selling2View.setVisibility(View.GONE);
            selling3View.setVisibility(View.GONE);
            selling4View.setVisibility(View.GONE);
            if (info.getSellings() != null) {
                // Only indexes 0 to 3 match a case, so a fifth or later selling point is skipped.
                // With two selling points, the last two views stay hidden.
                for (int i = 0; i < info.getSellings().size(); i++) {
                    switch (i) {
                        case 0:
                            selling1View.setVisibility(View.VISIBLE);
                            selling1View.setText(info.getSellings().get(i));
                            break;
                        case 1:
                            selling2View.setVisibility(View.VISIBLE);
                            selling2View.setText(info.getSellings().get(i));
                            break;
                        case 2:
                            selling3View.setVisibility(View.VISIBLE);
                            selling3View.setText(info.getSellings().get(i));
                            break;
                        case 3:
                            selling4View.setVisibility(View.VISIBLE);
                            selling4View.setText(info.getSellings().get(i));
                            break;
                    }
                }
            }
        }

    }

}
