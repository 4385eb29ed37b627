/*
 * Shows a pull-to-refresh list of points records loaded from HomeApiUtils.getShopJifenInfo, 20 per
 * page. The page and isRefresh fields are shared by the request methods and the one callback. A
 * refresh (first load, pull, or error-button retry) resets to page 1 and builds a new adapter,
 * while load-more advances the page and appends. Successful responses are parsed in
 * handleResponse.
 */
package com.zalsalix.flcs.capp.app.fragment.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.adpter.ShopJifenInfoAdapter;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.bean.ShopjifenInfo;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.HomeApiUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.NetUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ShopJifenFragment extends BaseFragment {
    @BindView(R.id.shop_jifen_recyclerview)
    EasyRecyclerView jifenListRecycleView;
    private ShopJifenInfoAdapter adapter;
    /**
     * Next page to ask for, starting at 1. loadMore increments it before the request and a failed
     * load-more decrements it back, so after page 3 fails the next attempt asks for 3 again.
     */
    private int page = 1;
    /**
     * True when the pending response should replace the list, false when it should be appended to
     * it.
     */
    private boolean isRefresh = true;

    /**
     * On failure the refresh indicator stops. A failed later page is asked for again the next
     * time the load-more footer shows; otherwise the error view replaces an empty list.
     */
    BaseJsonRes callback = new BaseJsonRes() {
        @Override
        public void onSuccess(String res) {
            handleResponse(res);
        }

        @Override
        public void onFailure(String res) {
            // After unbind clears the view field, a late response is dropped here instead of
            // touching a view that is gone.
            if (jifenListRecycleView == null) {
                return;
            }
            jifenListRecycleView.setRefreshing(false);
            if (!isRefresh) {
                page--;
                adapter.setMore(R.layout.layout_more, () -> onLoadMore());
            } else if (adapter == null || adapter.getCount() == 0) {
                ((TextView) jifenListRecycleView.getErrorView().findViewById(R.id.tv_error_desc)).setText(res);
                jifenListRecycleView.showError();
            }
        }
    };

    public static ShopJifenFragment newInstance() {
        Bundle bundle = new Bundle();
        ShopJifenFragment fragment = new ShopJifenFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick({R.id.btn_error})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_error:
                // The retry restarts as a refresh, so the response builds a new adapter.
                page = 1;
                isRefresh = true;
                requestJifenInfo();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initUI() {
        getIntent();

        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        jifenListRecycleView.setLayoutManager(manager);
        // With a connected type of -1 the error view is shown at once; the request below still
        // goes out, and its callback decides what is shown next.
        if (NetUtils.getConnectedType(context) == -1) {
            jifenListRecycleView.showError();
        }
        requestJifenInfo();

        jifenListRecycleView.setRefreshListener(() -> refreshData());
    }

    private void refreshData() {
        page = 1;
        isRefresh = true;
        requestJifenInfo();
    }

    private void requestJifenInfo() {
        HomeApiUtils.getShopJifenInfo(page, 20, callback);
    }

    private void handleResponse(String res) {
        // A body that is literally "null" or empty shows the empty view and leaves the adapter as
        // it was.
        if (res.equals("null") || StringUtils.isEmpty(res)) {
            jifenListRecycleView.showEmpty();
            return;
        }
        JSONObject resObj = JSON.parseObject(res);
        List<ShopjifenInfo> listData;
        L.e("listData===" + resObj.getString("list"));
        // Only the "list" array is read from the response object; each element becomes a
        // ShopjifenInfo.
        listData = JSON.parseArray(resObj.getString("list"), ShopjifenInfo.class);
        if (listData != null) {
            if (isRefresh) {
                adapter = new ShopJifenInfoAdapter(getActivity(), listData);
                if (adapter.getCount() == 0) {
                    jifenListRecycleView.showEmpty();
                } else {
                    jifenListRecycleView.setAdapter(adapter);
                    jifenListRecycleView.showRecycler();
                }
            } else {
                adapter.addAll(listData);
                adapter.notifyDataSetChanged();
            }
            // Load-more is re-armed after every parsed page, including a refresh whose new adapter
            // has no footer yet.
            adapter.setMore(R.layout.layout_more, () -> onLoadMore());
            // Paging ends only when a page comes back empty. A short page of, say, 7 items still
            // arms load-more, and the next request returning 0 items swaps in the end footer.
            if (listData != null && listData.size() == 0) {
                adapter.stopMore();
                adapter.setNoMore(R.layout.layout_footer);
            }

            adapter.setOnItemClickListener(position -> onItemClick(position));

            jifenListRecycleView.setRefreshing(false);
        }

    }

    private void onLoadMore() {
        loadMore();
    }


    private void loadMore() {
        isRefresh = false;
        page++;
        requestJifenInfo();
    }

    private static void onItemClick(int position) {
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_shop_jifen_info;
    }
}
