/*
 * Shows the cars a coupon applies to. newInstance stores five strings under fixed keys. initData
 * reads them back, fills the introduction, period and amount views, shows progress and requests
 * the cars with CouponApiUtils.getCarByCoupon. carCallback switches to the UI thread, parses the
 * response into CouponCar rows for a SelectAdapter and opens a web detail page when a row is
 * tapped. Pull-to-refresh goes through reload, which sets resetList and repeats initData.
 */
package com.zalsalix.flcs.capp.app.fragment.coupon;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.adpter.SelectAdapter;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.bean.CouponCar;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.CouponApiUtils;
import com.zalsalix.flcs.capp.utils.DateUtils;
import com.zalsalix.flcs.capp.utils.DensityUtil;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.StringUtils;

import java.util.List;

/**
 * Shows the cars a coupon applies to, with the coupon's introduction, validity period and amount.
 * The coupon values are passed in the arguments Bundle, so a fragment the system recreates keeps them.
 */
public class MyActivityCarModelFragment extends BaseFragment {
    /**
     * Filled from the arguments Bundle in initData, not in newInstance.
     */
    String couponId;
    @BindView(R.id.easyRecyclerView)
    EasyRecyclerView ecyclerview;
    @BindView(R.id.activity_coupon_car_model_introduction)
    TextView activity_coupon_car_model_introduction;
    @BindView(R.id.activity_coupon_car_model_time)
    TextView activity_coupon_car_model_time;
    @BindView(R.id.activity_coupon_car_model_money)
    TextView activity_coupon_car_model_money;
    private SelectAdapter adapter;
    /**
     * Read by carCallback to choose between building a new adapter and appending to the current
     * one. It starts true, and reload sets it true again.
     */
    private boolean resetList = true;
    String couponMoney;
    String beginTime;
    String endTime;
    String introduction;


    /**
     * onSuccess does its view work inside runOnUiThread, so views are touched on the main thread
     * whichever thread delivers the response.
     */
    BaseJsonRes carCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String json) {
            L.e("我的卡券data=" + json);
            // A response that arrives after the fragment has detached is dropped.
            if (getActivity() == null) {
                return;
            }

            MyActivityCarModelFragment.this.getActivity().runOnUiThread(new Runnable() {
                private int selectedIndex;

                @Override
                public void run() {
                    // Checked again because the fragment can detach between posting this Runnable
                    // and its run.
                    if (getActivity() == null) {
                        return;
                    }

                    // 无数据时显示空视图
                    if (StringUtils.isEmpty(json) || json.equals("null")) {
                        ecyclerview.showEmpty();
                        return;

                    }
                    // A response of [] parses to an empty list. The reset branch then finds a
                    // count of 0 and shows the empty view.
                    final List<CouponCar> list = JSON.parseArray(json, CouponCar.class);

                    if (list != null) {
                        if (resetList) {
                            // 重新创建adapter重载数据
                            adapter = new SelectAdapter(context, list);
                            if (adapter.getCount() == 0) {
                                ecyclerview.showEmpty();
                            } else {
                                ecyclerview.setAdapter(adapter);
                                ecyclerview.showRecycler();
                            }
                        } else {
                            // 原adapter添加最新获取得的数据
                            adapter.addAll(list);
                            adapter.notifyDataSetChanged();
                        }


                        // Set after each response, so a tap reads from the list parsed in that
                        // response.
                        adapter.setOnItemClickListener((position) -> {
                            openCarDetail(list, position);
                        });

                        // Stops the pull-to-refresh indicator started by the refresh gesture.
                        ecyclerview.setRefreshing(false);

                    }


                }

                // Builds the address from App.getBASE_URL() plus /car_information/detail/ and the
                // tapped car's id. For example, id 42 gives BASE_URL/car_information/detail/42.
                private void openCarDetail(List<CouponCar> list, int position) {

                    MGo.goWeb(getActivity(), "", App.getBASE_URL() + "/car_information/detail/" + list.get(position).getId(), false);
                    L.e("活动车型url=" + App.getBASE_URL() + "/car_information/detail/" + list.get(position).getId());
                }


            });
        }

        @Override
        public void onFailure(String msg) {

            // Switches to the empty view only when nothing is shown yet, so a failed refresh shows
            // the existing rows again in place of the progress view from initData.
            if (ecyclerview != null) {
                // The null check covers a failure that arrives after the binding's unbind has
                // nulled the view fields.
                ecyclerview.setRefreshing(false);
                if (adapter == null || adapter.getCount() == 0) {
                    ecyclerview.showEmpty();
                } else {
                    ecyclerview.showRecycler();
                }
            }

            L.e("获取优惠车辆失败 msg=" + msg);
        }
    };

    /**
     * 新建一个实例
     *
     * @return MyActivityCarModelFragment
     */
    public static MyActivityCarModelFragment newInstance(String couponId, String couponMoney, String beginTime, String endTime, String introduction) {
        // These keys must match the getString keys in initData. A key that is missing reads back
        // as null.
        Bundle arguments = new Bundle();
        arguments.putString("couponId", couponId);
        arguments.putString("couponMoney", couponMoney);
        arguments.putString("beginTime", beginTime);
        arguments.putString("endTime", endTime);
        arguments.putString("introduction", introduction);

        MyActivityCarModelFragment fragment = new MyActivityCarModelFragment();
        fragment.setArguments(arguments);

        return fragment;
    }


    @Override
    public int getRootViewId() {
        return R.layout.fragment_my_activity_car_model;
    }

    @Override
    public void initUI() {
        // 初始化EasyRecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false);
        ecyclerview.setLayoutManager(layoutManager);
        // Puts 10dp of space between rows, converted to pixels for the device density.
        SpaceDecoration itemDecoration = new SpaceDecoration(DensityUtil.dp2px(context, 10));
        ecyclerview.addItemDecoration(itemDecoration);
        // 设置滚动到最顶部时触发刷新
        ecyclerview.setRefreshListener(() -> reload());
    }

    /**
     * Refresh path: marks the next response to replace the adapter, then repeats the whole
     * initData request.
     */
    private void reload() {
        resetList = true;
        initData();
    }

    @Override
    public void initData() {
        // getArguments() is only non-null when arguments were set, as newInstance does. Without
        // them these reads throw.
        couponId = getArguments().getString("couponId");
        couponMoney = getArguments().getString("couponMoney");
        beginTime = getArguments().getString("beginTime");
        endTime = getArguments().getString("endTime");
        introduction = getArguments().getString("introduction");

        // The progress view stays until carCallback switches to the list or to the empty view.
        ecyclerview.showProgress();
        L.e("优惠券车辆 id=" + this.couponId);

        activity_coupon_car_model_introduction.setText(introduction);
        L.e("6");
        // The period is shown as begin~end, each part formatted by DateUtils.strToDate.
        activity_coupon_car_model_time.setText(DateUtils.strToDate(this.beginTime) + "~" + DateUtils.strToDate(this.endTime));
        L.e("7");
        activity_coupon_car_model_money.setText(this.couponMoney);
        // The request starts after the header views are filled, so the coupon details show even if
        // the car list fails.
        CouponApiUtils.getCarByCoupon(this.couponId, carCallback);
    }

}
