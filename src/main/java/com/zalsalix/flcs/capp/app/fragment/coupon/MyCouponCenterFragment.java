/*
 * Lists the coupons the user can claim. Each onResume starts page analytics and requests the
 * available coupons. The cityCode comes from preferences, or is 3272 when none is stored. When the
 * isFirst flag is set and a new-person coupon id is stored, onResume also requests that coupon's
 * details for a popup dialog. couponListCallback rebuilds the shared couponList from the JSON
 * array on the UI thread and shows it through MyCouponCenterAdapter. A "领券完毕" EventBus message
 * requests the list again. EventBus registration happens in initUI and is undone in onDestroy.
 */
package com.zalsalix.flcs.capp.app.fragment.coupon;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.adpter.MyCouponCenterAdapter;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.app.dialog.MDialog;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.bean.MyCouponList;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.CouponApiUtils;
import com.zalsalix.flcs.capp.utils.DateUtils;
import com.zalsalix.flcs.capp.utils.DensityUtil;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.zalsalix.flcs.capp.widget.MyDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCouponCenterFragment extends BaseFragment {

    @BindView(R.id.easyRecyclerView)
    EasyRecyclerView wearhouserecyclerview;
    @BindView(R.id.coupon_center_imag)
    ImageView coupon_center_imag;
    /**
     * Read only by couponListCallback to choose between a new adapter and appending. It starts
     * true, and reload sets it true again.
     */
    private boolean resetList = true;
    MyCouponCenterAdapter couponAdapter;
    /**
     * Created in initData and shared with couponListCallback, which clears it and refills it from
     * each successful response.
     */
    List<MyCouponList> couponList;
    @BindView(R.id.nestedscollview)
    NestedScrollView nestedscollview;
    /**
     * Held in a field so the close and confirm listeners can dismiss it. Each popup response
     * replaces it with a new dialog.
     */
    MyDialog couponDialog;
    /**
     * Overwritten for every row parsed in couponListCallback, so after a response it holds the
     * last row's id.
     */
    String couponId;

    /**
     * Used by both onPageStart in onResume and onPageEnd in onPause. The two calls pair up through
     * this same string.
     */
    private String pageName = "android_coupon_center_page";


    /**
     * Handles the new-person coupon detail request from onResume. On success it inflates and shows
     * the popup dialog with that coupon's fields.
     */
    BaseJsonRes popupCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String json) {
            L.e("获取优惠券详情data=" + json);
            // A response that arrives after the fragment has detached is dropped.
            if (getActivity() == null) {
                return;
            }

            MyCouponCenterFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    JSONObject jsonObject = JSONObject.parseObject(json);

                    // Any exception while reading fields or setting up the dialog is printed, and
                    // the rest of the popup setup is skipped.
                    try {
                        String couponAmount = jsonObject.getString("couponAmount");
                        String beginTime = jsonObject.getString("useBeginTime");
                        String endTime = jsonObject.getString("useEndTime");
                        String conpouShowName = jsonObject.getString("couponShowName");
                        String couponCode = jsonObject.getString("couponCode");
                        String introduction = jsonObject.getString("introduction");

                        L.e("获取数据成功");

                        // The screen size in pixels is passed to MyDialog together with the
                        // inflated view and the DialogTheme style.
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        int widthPix = dm.widthPixels;
                        int heightPix = dm.heightPixels;


                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_layout, null);
                        couponDialog = new MyDialog(getActivity(), widthPix, heightPix, view, R.style.DialogTheme);
                        couponDialog.setContentView(view, new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
                        couponDialog.show();

                        // Clearing isFirst once the dialog is shown makes the onResume check fail
                        // next time, so the popup shows once for each time the flag is set.
                        PreferenceUtils.putBoolean(getActivity(), Constants.isFirst,false);


                        ImageView close = view.findViewById(R.id.close_coupon_detail);
                        Button btnConfirm = view.findViewById(R.id.btn_confirm_coupon);
                        TextView time = view.findViewById(R.id.coupon_time_center_new_people);
                        TextView money = view.findViewById(R.id.coupon_money_center_new_people);
                        TextView content = view.findViewById(R.id.coupon_content_center_new_people);
                        TextView showname = view.findViewById(R.id.conpou_showname_new_people);


                        // The validity reads begin~end. The amount gets a 元 suffix, so
                        // couponAmount 20 shows as 20元.
                        time.setText(DateUtils.strToDate(beginTime) + "~" + DateUtils.strToDate(endTime));
                        money.setText(couponAmount + "元");
                        content.setText(introduction);
                        showname.setText(conpouShowName);

                        // Close and confirm both just dismiss the dialog and report the click to
                        // Sensors analytics.
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                couponDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        btnConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                couponDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
        }

        @Override
        public void onFailure(String msg) {

            L.e("获取优惠券详情失败msg=" + msg);
        }
    };
    /**
     * 可用优惠券列表获取回调
     */
    BaseJsonRes couponListCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String json) {

            // Runs before the detached check and before the switch to the UI thread, so couponList
            // must already exist from initData.
            couponList.clear();

            L.e("我的卡券data=" + json);
            if (getActivity() == null) {
                return;
            }

            MyCouponCenterFragment.this.getActivity().runOnUiThread(new Runnable() {
                private int selectedIndex;

                @Override
                public void run() {
                    // Checked again because the fragment can detach before the Runnable runs.
                    if (getActivity() == null) {
                        return;
                    }

                    // 无数据时显示空视图
                    if (StringUtils.isEmpty(json) || json.equals("null")) {
                        wearhouserecyclerview.showEmpty();
                        return;

                    }

                    try {
                        JSONArray jsonArray = JSONArray.parseArray(json);
                        // Each array element becomes one MyCouponList bean, copying id, amount,
                        // show name, introduction, validity, code and a status label.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            MyCouponList bean = new MyCouponList();
                            couponId = jsonObject.getString("id");
                            String couponAmount = jsonObject.getString("couponAmount");
                            String conpouShowName = jsonObject.getString("couponShowName");
                            String introduction = jsonObject.getString("introduction");
                            String beginTime = jsonObject.getString("useBeginTime");
                            String endTime = jsonObject.getString("useEndTime");
                            String couponCode = jsonObject.getString("couponCode");
                            String status = jsonObject.getString("status");

                            // Status "0" gives the label 领取 and any other value gives 去使用. The
                            // label is stored through setInvalidReason.
                            if (status.equals("0")) {
                                status = "领取";
                            } else {
                                status = "去使用";
                            }

                            bean.setId(couponId);
                            bean.setCouponAmount(couponAmount);
                            bean.setCouponShowName(conpouShowName);
                            bean.setIntroduction(introduction);
                            bean.setUseBeginTime(beginTime);
                            bean.setUseEndTime(endTime);
                            bean.setCouponCode(couponCode);
                            bean.setInvalidReason(status);


                            couponList.add(bean);

                        }


                        // The reset branch wraps the whole couponList in a new adapter. With zero
                        // rows it shows the empty view and leaves the adapter unattached.
                        if (resetList) {
                            // 重新创建adapter重载数据
                            couponAdapter = new MyCouponCenterAdapter(context, couponList);
                            if (couponAdapter.getCount() == 0) {
                                wearhouserecyclerview.showEmpty();
                            } else {
                                wearhouserecyclerview.setAdapter(couponAdapter);
                                wearhouserecyclerview.showRecycler();
                            }
                        } else {
                            // 原adapter添加最新获取得的数据
                            couponAdapter.addAll(couponList);
                            couponAdapter.notifyDataSetChanged();
                        }


                        // A tap marks that row selected in the adapter and redraws the whole list.
                        couponAdapter.setOnItemClickListener((position) -> {
                            selectedIndex = position;
                            couponAdapter.setSelectedItem(position);
                            couponAdapter.notifyDataSetChanged();

                        });

                        // Stops the pull-to-refresh indicator once the rows are in place.
                        wearhouserecyclerview.setRefreshing(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

            });
        }

        @Override
        public void onFailure(String msg) {

            // Shows the empty view only when nothing is shown yet, so a failed refresh keeps the
            // last list; the pull-to-refresh indicator stops either way.
            if (wearhouserecyclerview != null) {
                wearhouserecyclerview.setRefreshing(false);
                if (couponAdapter == null || couponAdapter.getCount() == 0) {
                    wearhouserecyclerview.showEmpty();
                }
            }

            L.e("获取优惠券失败msg=" + msg);
        }
    };
    BaseJsonRes receiveCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String result) {
            MDialog.showSuccessTipDialog(MyCouponCenterFragment.this.getActivity(), "领券成功");

            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                jsonObject.put("cityCode", "3272");
                L.e("获取我的中心卡券result=" + jsonObject);
                CouponApiUtils.getAvailableCoupons(jsonObject, couponListCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onFailure(String msg) {

            MDialog.showFailTipDialog(MyCouponCenterFragment.this.getActivity(), msg);
        }
    };


    public static MyCouponCenterFragment newInstance() {
        Bundle arguments = new Bundle();
        MyCouponCenterFragment fragment = new MyCouponCenterFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_my_coupon_center;
    }

    @Override
    public void initUI() {
        // Paired with unregister in onDestroy. EventBus rejects a second register of the same
        // subscriber, so initUI must run once per instance.
        EventBus.getDefault().register(this);

        coupon_center_imag.setBackgroundResource(R.mipmap.icon_coupon_center);
        coupon_center_imag.requestFocus();
        // 初始化EasyRecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false);

        wearhouserecyclerview.setLayoutManager(layoutManager);
        SpaceDecoration itemDecoration = new SpaceDecoration(DensityUtil.dp2px(context, 10));
        wearhouserecyclerview.addItemDecoration(itemDecoration);
        wearhouserecyclerview.setFocusable(true);

        // 设置滚动到最顶部时触发刷新
        wearhouserecyclerview.setRefreshListener(() -> reload());
    }

    /***
     * 刷新列表数据
     */
    private void reload() {
        // Refresh reuses onResume. This requests the list again, starts page analytics again and
        // requests the popup again while isFirst is still set.
        resetList = true;
        onResume();
    }


    /**
     * 显示加载中并初始化列表
     */
    @Override
    public void initData() {
        // couponList is created here, so a list response that arrives before initData would find
        // it null.
        wearhouserecyclerview.showProgress();
        couponList = new ArrayList<>();

    }

    /**
     * Delivered on the main thread. Only the message "领券完毕" triggers a list request, with the
     * stored city or 3272 when none is stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){

        String message = event.getMessage();

        L.e("领券完毕dataobj="+message);
        if (message.equals("领券完毕")) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                String cityCode = PreferenceUtils.getString(context, Constants.CITYID);
                if (StringUtils.isEmpty(cityCode)) {
                    jsonObject.put("cityCode", "3272");
                } else {
                    jsonObject.put("cityCode", cityCode);
                }

                L.e("获取我的中心卡券result=" + jsonObject);
                CouponApiUtils.getAvailableCoupons(jsonObject, couponListCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    @Override
    public void onResume() {
        super.onResume();
        L.e("onResume    MobclickAgent.onPageStart------"+pageName);
        MobclickAgent.onPageStart(pageName);

        String newPersonCouponId = PreferenceUtils.getString(getActivity(), Constants.NEWPERSONCOUPONID);
        L.e("商城首页newPersonCouponId=" + newPersonCouponId);

        // Both conditions must hold: the isFirst flag, which the popup clears, and a stored
        // new-person coupon id.
        if (PreferenceUtils.getBoolean(getActivity(), Constants.isFirst) && !StringUtils.isEmpty(newPersonCouponId)) {

            L.e("获取首页弹窗");
            CouponApiUtils.getCouponQuery(newPersonCouponId, popupCallback);
        }


        // The list request runs on every resume, so coming back to the page reloads the coupons.
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            String cityCode = PreferenceUtils.getString(context, Constants.CITYID);
            // With no stored CITYID the body is {"cityCode":"3272"}. A stored value replaces 3272.
            if (StringUtils.isEmpty(cityCode)) {
                jsonObject.put("cityCode", "3272");
            } else {
                jsonObject.put("cityCode", cityCode);
            }

            L.e("获取我的中心卡券result==========================================================================================" + jsonObject);
            CouponApiUtils.getAvailableCoupons(jsonObject, couponListCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        L.e("onPause    MobclickAgent.onPageEnd------"+pageName);
        // Ends the page span that onResume started under the same pageName.
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in initUI. Without it, EventBus would keep a reference to this
        // fragment and deliver events to it after destruction.
        EventBus.getDefault().unregister(this);
    }


}
