/*
 * Lists the user's saved shipping addresses so one can be chosen for a points-shop order, then
 * opens the order screen with the chosen address. initUI reads the goods and the user's points
 * from the launching intent, registers for EventBus messages and requests the list through
 * HomeApiUtils. The JSON reply comes back in addressCallback and is drawn by showAddressList.
 * Address add, edit or delete messages reload the list, and an order success or failure message
 * closes the screen through finish2. The registration in initUI is matched by the unregistration
 * in onDestroy.
 */
package com.zalsalix.flcs.capp.app.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.adpter.ShopSelectAdressAdapter;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.bean.ShopAddressInfo;
import com.zalsalix.flcs.capp.bean.ShopGoodsInfo;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.HomeApiUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.NetUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.zalsalix.flcs.capp.utils.click.NotFastClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopSelectAdressFragment extends BaseFragment {
    @BindView(R.id.shop_select_adress_recyclerview)
    EasyRecyclerView adressListRecycleView;
    @BindView(R.id.shop_select_adress_add_bt)
    Button addBtn;

    private ShopSelectAdressAdapter adapter;
    /**
     * pageIndex and firstPage are reset to 1 and true before every reload; showAddressList reads
     * firstPage to choose between building a new adapter and appending to the current one.
     */
    private int pageIndex = 1;
    private boolean firstPage = true;
    /**
     * Both come from the intent in initUI and are passed on unchanged to the order screen in
     * selectAddress.
     */
    private ShopGoodsInfo goodsInfo;
    private int userPoints;


    public static ShopSelectAdressFragment newInstance(){
        Bundle args = new Bundle();
        ShopSelectAdressFragment fragment = new ShopSelectAdressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_shop_select_adress;
    }

    /**
     * 消息通知
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String msg = event.getMessage();
        // Each message text is compared exactly: the three address messages reset to the first
        // page and reload, and the two order-result messages close the screen.
        if (msg.equals("收货地址添加成功")) {
            pageIndex = 1;
            firstPage = true;
            loadAddressList();
        }else if(msg.equals("收货地址修改成功")){
            pageIndex = 1;
            firstPage = true;
            loadAddressList();
        }else if(msg.equals("收货地址删除成功")){
            pageIndex = 1;
            firstPage = true;
            loadAddressList();
        }else if (msg.equals("积分商城生成订单成功")){
            finish2();
        }else if (msg.equals("积分商城生成订单失败")){
            finish2();
        }
    }
    @Override
    public void initUI() {
        // Registered here so that the add, edit and delete screens opened from this list can
        // trigger a reload.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        goodsInfo = (ShopGoodsInfo) intent.getSerializableExtra("ShopGoodsInfo");
        // Falls back to -1 when the intent has no "UserPonits" extra.
        userPoints = intent.getIntExtra("UserPonits",-1);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        adressListRecycleView.setLayoutManager(layoutManager);
        // Only onSingleClick opens the add screen in add mode; onFastClick is left empty here, so
        // a tap routed to it does nothing.
        addBtn.setOnClickListener(new NotFastClickListener() {
            @Override
            protected void onSingleClick() {
                MGo.goShopAdressAdd(getActivity(),null,ShopAddressAddFragment.STATUS_ADD);
            }

            @Override
            protected void onFastClick() {

            }
        });
        // A result of -1 from NetUtils.getConnectedType is taken as no connection, so the error
        // view is shown and the add button hidden. The request below still runs, and a successful
        // reply makes the button visible again in showAddressList.
        if(NetUtils.getConnectedType(context) == -1){
            adressListRecycleView.showError();
            addBtn.setVisibility(View.GONE);
        }

        loadAddressList();

        adressListRecycleView.setRefreshListener(() -> {
            refreshAddressList();
        });

    }

    private void refreshAddressList() {
        pageIndex = 1;
        firstPage = true;
        loadAddressList();
    }

    /**
     * btn_error sits in the recycler's error view; tapping it retries from the first page.
     */
    @OnClick({R.id.btn_error})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_error:
                pageIndex = 1;
                firstPage = true;
                loadAddressList();
                break;
        }
    }

    private void loadAddressList() {
        HomeApiUtils.getShopSelectAdressList(addressCallback);
    }

    private void showAddressList(String data) {
        addBtn.setVisibility(View.VISIBLE);
        // A body that is empty or the literal text "null" yields an adapter over an empty list,
        // which still switches the recycler out of its error state.
        if (data.equals("null") || StringUtils.isEmpty(data)) {
            adapter = new ShopSelectAdressAdapter(getActivity(), new ArrayList<>());
            adressListRecycleView.setAdapter(adapter);
            adressListRecycleView.showRecycler();


        } else {
            List<ShopAddressInfo> adressLists = JSON.parseArray(data, ShopAddressInfo.class);
            if (adressLists != null) {
                if (firstPage) {
                    adapter = new ShopSelectAdressAdapter(getActivity(), adressLists);
                    adressListRecycleView.setAdapter(adapter);
                    adressListRecycleView.showRecycler();

                } else {
                    adapter.addAll(adressLists);
                    adapter.notifyDataSetChanged();
                }
                // Set after the adapter may have been replaced, because a freshly built adapter
                // carries no listener.
                adapter.setOnItemClickListener(position -> {
                    selectAddress(position);
                });
                // Ends the indicator shown by the pull-to-refresh listener set in initUI.
                adressListRecycleView.setRefreshing(false);
            }
        }
    }

    BaseJsonRes addressCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String result) {
            L.e("addressListCallback=="+result);
            showAddressList(result);
        }

        @Override
        public void onFailure(String error) {

        }
    };

    private void selectAddress(int position) {
        // position indexes the adapter's own list, which holds the parsed reply for the current
        // adapter.
        MGo.goShopOrder(getActivity(),goodsInfo,userPoints,adapter.getAllData().get(position));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
