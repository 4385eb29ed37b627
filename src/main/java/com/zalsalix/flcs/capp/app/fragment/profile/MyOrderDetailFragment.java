/*
 * Shows one order's details. The order summary comes from the host activity's intent, and three
 * further requests fill in store, customer and contract data. getRootViewId reads the intent's
 * orderInfo extra, so it must run before initUI, which fills the summary views and wires the click
 * handlers, and before initData, which starts the requests. Each request callback fills only its
 * own views and sets the shared fields (storeInfo, contractUrl, supplyCodeUrl) that the map,
 * contract and delivery-form clicks read later. A click that arrives before its response shows a
 * toast or does nothing.
 */
package com.zalsalix.flcs.capp.app.fragment.profile;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.bean.MyOrderInfo;
import com.zalsalix.flcs.capp.bean.StoreInfo;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.OrderApiUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单详情
 */

public class MyOrderDetailFragment extends BaseFragment {

    @BindView(R.id.car_detail_image)
    ImageView imageCar;
    @BindView(R.id.car_detail_name)
    TextView carName;
    @BindView(R.id.car_detail_status)
    TextView status;
    @BindView(R.id.car_detail_first_total)
    TextView firstToatl;
    @BindView(R.id.car_detail_first_total_title)
    TextView firstTotalTitle;
    @BindView(R.id.car_detail_plan_amount)
    TextView planAmount;    // 总租金 ：  元
    @BindView(R.id.car_detail_plan_amount_limit)
    TextView planAmountLimit; // 租赁期限 ： 期
    @BindView(R.id.car_detail_last_payment)
    TextView lastPayment;
    @BindView(R.id.car_detail_margin_total)
    TextView marginTotal;
    @BindView(R.id.car_detail_margin_pay)
    TextView marginPay;

    @BindView(R.id.car_detail_store)
    TextView store;
    @BindView(R.id.car_detail_position)
    TextView position;
    @BindView(R.id.car_detail_map)
    LinearLayout storeMap;
    @BindView(R.id.car_detail_supply_code_bt)
    TextView supplyCodeBt;
    @BindView(R.id.car_detail_contract_template_address)
    TextView contractTemplateAddressBt;

    @BindView(R.id.layout_car_detail_supply_code)
    LinearLayout supplyCodeLayout;
    @BindView(R.id.car_detail_supply_code_txt)
    TextView supplyCodeTxt;

    @BindView(R.id.car_detail_order_number)
    TextView orderNumber;
    @BindView(R.id.car_detail_createtime)
    TextView creatTime;
    @BindView(R.id.car_detail_contarct_number)
    TextView contarctNumber;
    @BindView(R.id.car_detail_paytime)
    TextView paymentTime;
    @BindView(R.id.car_detail_paytime_layout)
    LinearLayout paymentTimeLayout;
    @BindView(R.id.car_detail_user_name)
    TextView userName;
    @BindView(R.id.car_detail_user_phone)
    TextView userPhone;

    /**
     * Null until the store request succeeds; until then the map click only records analytics.
     */
    private StoreInfo storeInfo;
    /**
     * Parsed as a generic JSON object; name and phone are read from it by key.
     */
    private JSONObject userInfo;
    /**
     * Order summary taken from the intent, and the source of the id for all three requests.
     */
    private MyOrderInfo orderInfo;
    /**
     * A second order object parsed from the contract response; it supplies the creation and
     * payment times and the document URLs.
     */
    private MyOrderInfo orderDetail;
    /**
     * Null until the contract response sets it; the contract click shows a toast while it is
     * empty.
     */
    private String contractUrl;
    /**
     * Set only when the contract response carries a supply code, so the delivery-form click
     * otherwise shows its toast.
     */
    private String supplyCodeUrl;

    /**
     * The argument bundle stays empty; the order arrives through the host activity's intent
     * instead.
     */
    public static MyOrderDetailFragment newInstance() {

        Bundle args = new Bundle();

        MyOrderDetailFragment fragment = new MyOrderDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        // Reading the extra here is a side effect that initUI and initData depend on, so orderInfo
        // is set before either of them runs.
        orderInfo = (MyOrderInfo) getIntent().getSerializableExtra("orderInfo");
        return R.layout.fragment_order_detail;
    }

    @Override
    public void initUI() {
        L.e("initData");
        // Two status codes get their own labels; any other value shows 备车中.
        if (orderInfo.getStatus().equals("5008")) {
            status.setText("可提车");
        } else if (orderInfo.getStatus().equals("9999")) {
            status.setText("已提车");
        } else {
            status.setText("备车中");
        }
        carName.setText(orderInfo.getCarShowName());
        firstTotalTitle.setText("首付租金");
        // Amounts are shown exactly as the order returns them, followed by 元 or 期, with no number
        // formatting.
        firstToatl.setText(orderInfo.getFirstTotal() + "元");
        planAmount.setText(orderInfo.getPlanAmount() + "元");
        planAmountLimit.setText(orderInfo.getSchemaLimit() + "期");
        lastPayment.setText(orderInfo.getLastPayment() + "元");
        marginTotal.setText("保证金:  " + orderInfo.getMarginTotal() + "元");
        marginPay.setText("服务费:  " + orderInfo.getServiceTotal() + "元");

        orderNumber.setText(orderInfo.getTradeCode());
        contarctNumber.setText(orderInfo.getTbContractNo());

        // The placeholder image stays in place until Glide finishes loading the car image, and
        // remains if the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_rectangle_default);
        Glide.with(context)
                .load(orderInfo.getCarImage())
                .apply(options)
                .into(imageCar);

        setupStoreMapClick();

        // contractUrl is empty until loadContract succeeds, so an early click shows the toast
        // instead of opening the PDF viewer.
        contractTemplateAddressBt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if (!StringUtils.isEmpty(contractUrl)) {
                    MGo.goPdfShow(getActivity(), 0, contractUrl);
                } else {
                    L.showToast("合同不存在呦!");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Same pattern as the contract button, but with supplyCodeUrl and a different first
        // argument to goPdfShow.
        supplyCodeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if (!StringUtils.isEmpty(supplyCodeUrl)) {
                    MGo.goPdfShow(getActivity(), 3, supplyCodeUrl);
                } else {
                    L.showToast("交车确认单不存在呦!");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void initData() {
        L.e("initData");
        // The three requests are started one after another but may complete in any order; none
        // depends on another's result.
        loadStoreDetail();
        loadUserDetail();
        loadContract();
    }

    private void loadContract() {
        OrderApiUtils.getDetailContract(orderInfo.getId(), new BaseJsonRes() {
            @Override
            public void onSuccess(String resObj) {
                orderDetail = JSON.parseObject(resObj, MyOrderInfo.class);
                // A null result, or a late one after unbind has nulled the views, leaves the views
                // and URLs as they are.
                if (orderDetail == null || creatTime == null) {
                    return;
                }
                creatTime.setText(orderDetail.getCreateTime());
                // The payment time row is hidden when the response has no payment time.
                if (StringUtils.isEmpty(orderDetail.getPaymentTime())) {
                    paymentTimeLayout.setVisibility(View.GONE);
                } else {
                    paymentTimeLayout.setVisibility(View.VISIBLE);
                    paymentTime.setText(orderDetail.getPaymentTime());
                }
                contractUrl = orderDetail.getContractTemplateAddress();

                // The delivery-form row and its URL are set only when a supply code is present;
                // otherwise the row keeps the layout's default visibility.
                if (orderDetail.getSupplyCode() != null) { // 交车单可以查看
                    supplyCodeUrl = orderDetail.getSupplyAddress();
                    supplyCodeLayout.setVisibility(View.VISIBLE);
                    supplyCodeTxt.setText(orderDetail.getSupplyCode());
                }
            }

            // Failures are ignored, so the affected views keep their layout defaults and the URLs
            // stay null.
            @Override
            public void onFailure(String error) {

            }
        });
    }

    private void loadStoreDetail() {
        OrderApiUtils.getDetailStore(orderInfo.getId(), new BaseJsonRes() {
            @Override
            public void onSuccess(String resObj) {
                storeInfo = JSON.parseObject(resObj, StoreInfo.class);
                // As for the contract, a null or late result leaves the views as they are.
                if (storeInfo == null || store == null) {
                    return;
                }
                // Store name and address fill the views here, and the same storeInfo feeds the map
                // click.
                store.setText(storeInfo.getName());
                position.setText(storeInfo.getAddress());
            }

            @Override
            public void onFailure(String error) {

            }
        });

    }

    private void loadUserDetail() {
        OrderApiUtils.getDetailUser(orderInfo.getId(), new BaseJsonRes() {
            @Override
            public void onSuccess(String resObj) {
                // getString returns null for a missing key, so an absent name or phone shows as
                // empty text.
                userInfo = JSON.parseObject(resObj);
                if (userInfo == null || userName == null) {
                    return;
                }
                userName.setText(userInfo.getString("name"));
                userPhone.setText(userInfo.getString("phone"));
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    private void setupStoreMapClick() {
        storeMap.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A click before the store response arrives only records the analytics event.
                if (storeInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The map opens only when both coordinates are present; if either is missing, a
                // toast is shown.
                if (StringUtils.isEmpty(storeInfo.getBdLat())
                        || StringUtils.isEmpty(storeInfo.getBdLng())) {
                    L.showToast("地址不存在呦!");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // Coordinates are trimmed and parsed before being formatted back with %s, so "
                // 39.9 " becomes 39.9 in the URL.
                double bdLat = Double.parseDouble(storeInfo.getBdLat().trim());
                double bdLng = Double.parseDouble(storeInfo.getBdLng().trim());
                String title = storeInfo.getName();
                // Builds a web map marker page URL from the coordinates, store name and address, a
                // fixed zoom of 8, and the current process name as the source.
                String webMapUrl = String.format("https://api.map.baidu.com/marker?location=%s,%s&title=%s&content=%s&zoom=8&output=html&src=%s",
                        bdLat, bdLng, title, storeInfo.getAddress(), Application.getProcessName());
                MGo.goWebMap(getActivity(), title, webMapUrl, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 检测指定包名的应用是否已安装
     */
    private boolean isAppInstalled(Context context, String packagename) {

        // Copies the package name of every installed package into a list and checks membership; a
        // null package list yields false.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packagename);
    }
}
