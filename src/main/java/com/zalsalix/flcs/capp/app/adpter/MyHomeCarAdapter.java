/*
 * Binds home-page car records into RecyclerView rows built on the EasyRecyclerView array adapter.
 * OnCreateViewHolder makes a LiveViewHolder, which inflates list_home_car_item and looks up its
 * views once as fields. setData fills those views each time a row is bound. Prices arrive as yuan
 * strings and are shown in units of ten thousand. The list image is loaded through Glide, and the
 * consult button opens a HomeConsultDialog for the bound item's id.
 */
package com.zalsalix.flcs.capp.app.adpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.dialog.HomeConsultDialog;
import com.zalsalix.flcs.capp.bean.HomeCarInfo;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MyHomeCarAdapter extends RecyclerArrayAdapter<HomeCarInfo> {
    /**
     * Kept as the Glide context and as the parent of the consult dialog.
     */
    private Activity activity;

    public MyHomeCarAdapter(Activity activity, List<HomeCarInfo> objects) {
        super(activity, objects);
        this.activity = activity;
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position gets the same holder type, and viewType is ignored.
        return new LiveViewHolder(parent);
    }

    public class LiveViewHolder extends BaseViewHolder<HomeCarInfo> {
        /**
         * These $ lookups work because Java runs field initializers only after super(parent,
         * layout) has inflated the row view.
         */
        ImageView carImage = $(R.id.home_car_image);
        TextView carNameText = $(R.id.home_car_name);
        Button consultButton = $(R.id.home_car_consult);
        TextView guidingPriceText = $(R.id.home_guiding_price);
        TextView firstPayText = $(R.id.home_car_firstpay);
        TextView firstPayUnitText = $(R.id.home_car_firstpay_unit);
        TextView sellingText1 = $(R.id.home_selling_1);
        TextView sellingText2 = $(R.id.home_selling_2);
        TextView sellingText3 = $(R.id.home_selling_3);
        TextView sellingText4 = $(R.id.home_selling_4);
        TextView planAmountText = $(R.id.home_car_planAmount);
        TextView schemaLimitText = $(R.id.home_car_schemaLimit);


        public LiveViewHolder(ViewGroup parent) {
            super(parent, R.layout.list_home_car_item);
        }

        @Override
        public void setData(final HomeCarInfo item) {
            super.setData(item);
            carNameText.setText(item.getName());
            // A missing financial case, an empty payment or the exact string "0" shows "0 元"
            // without parsing. A value such as "0.00" is not equal to "0", so it takes the else
            // branch.
            if (item.getDefaultFinancialCaseDto() == null || StringUtils.isEmpty(item.getDefaultFinancialCaseDto().getFirstPayment()) || item.getDefaultFinancialCaseDto().getFirstPayment().equals("0")) {
                firstPayText.setText("0");
                firstPayUnitText.setText("元");
            } else {
                // The payment is parsed as yuan and divided by 10000, so "125000" becomes 12.5
                // before StringUtils formats it under the unit 万. A non-numeric string makes
                // parseDouble throw NumberFormatException.
                firstPayText.setText(StringUtils.setTwo("" + StringUtils.formatDouble2(Double.parseDouble(item.getDefaultFinancialCaseDto().getFirstPayment())/10000)));
                firstPayUnitText.setText("万");
            }
            if (item.getDefaultFinancialCaseDto() != null) {
                // The plan amount gets the suffix 元, and the term count gets 期, as in "36期".
                planAmountText.setText(StringUtils.setTwo(item.getDefaultFinancialCaseDto().getPlanAmount()) + "元");
                schemaLimitText.setText(item.getDefaultFinancialCaseDto().getSchemaLimit() + "期");
            }
            // The commodity price is converted to 万 the same way, but with no empty check, so it
            // must be a numeric string.
            guidingPriceText.setText("指导价: "+ StringUtils.setTwo("" + StringUtils.formatDouble2(Double.parseDouble(item.getCommodityPrice())/10000))+"万");
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_rectangle_default);
            // Any path that contains "http" is loaded as given. Otherwise it is treated as
            // relative and prefixed with App's base URL, so "/img/a.jpg" becomes base URL +
            // "/img/a.jpg".
            if (item.getListImage().contains("http")) {
                Glide.with(activity).load(item.getListImage()).apply(options).into(carImage);
            } else {
                Glide.with(activity).load(App.getBASE_URL() + item.getListImage()).apply(options).into(carImage);
            }
            // Holders are recycled, so all four tags are hidden first and then only as many as the
            // item has are shown again.
            sellingText1.setVisibility(View.GONE);
            sellingText2.setVisibility(View.GONE);
            sellingText3.setVisibility(View.GONE);
            sellingText4.setVisibility(View.GONE);
            if (item.getSellings() != null) {
                // Indexes 0 to 3 fill the four tag views in order. Later entries fall to default,
                // so at most four tags are shown.
                for (int i = 0; i < item.getSellings().size(); i++) {
                    switch (i) {
                        case 0:
                            sellingText1.setVisibility(View.VISIBLE);
                            sellingText1.setText(item.getSellings().get(i));
                            break;
                        case 1:
                            sellingText2.setVisibility(View.VISIBLE);
                            sellingText2.setText(item.getSellings().get(i));
                            break;
                        case 2:
                            sellingText3.setVisibility(View.VISIBLE);
                            sellingText3.setText(item.getSellings().get(i));
                            break;
                        case 3:
                            sellingText4.setVisibility(View.VISIBLE);
                            sellingText4.setText(item.getSellings().get(i));
                            break;
                        default:
                            break;
                    }
                }
            }
            // The listener is replaced on every bind so the click captures the item currently
            // bound, not one from an earlier binding.
            consultButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    HomeConsultDialog consultDialog = new HomeConsultDialog(activity, item.getId());
                    consultDialog.show();
                    // The click is reported to SensorsData after the dialog is shown.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


        }
    }
}
