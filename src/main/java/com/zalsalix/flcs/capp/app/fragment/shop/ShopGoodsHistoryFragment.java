/*
 * Shows the user's goods order history as a paged list with pull-to-refresh, a load-more footer, a
 * custom empty view and an error view. initUI sets up the list and a call action in the title bar,
 * then requests the first page. Every request goes through loadHistory, which sends page and
 * pageSize along with the one shared responseHandler. The refreshing flag decides how a response
 * is used: when it is true, showHistory builds a fresh adapter; when it is false, rows are
 * appended and a failure steps page back. refresh, the error button and loadNextPage each set
 * refreshing and page before they load.
 */
package com.zalsalix.flcs.capp.app.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.activity.ContentActivity;
import com.zalsalix.flcs.capp.app.adpter.ShopGoodsHistoryAdapter;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.app.dialog.MDialog;
import com.zalsalix.flcs.capp.bean.ShopOrderInfo;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.HomeApiUtils;
import com.zalsalix.flcs.capp.utils.DensityUtil;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.NetUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.zalsalix.flcs.capp.utils.click.NotFastClickListener;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 商品订单历史页面
 */

public class ShopGoodsHistoryFragment extends BaseFragment {

    @BindView(R.id.shop_goods_history_recyclerview)
    EasyRecyclerView historyListRecycleView;
    /**
     * Inflated on the first page that parses to a list, then reused for every later setMore call.
     */
    View moreView;

    private ShopGoodsHistoryAdapter adapter;
    /**
     * True means the next response replaces the list; loadNextPage sets it false so the response
     * is appended.
     */
    private boolean refreshing = true;
    /**
     * Starts at 1 and is sent unchanged, together with pageSize, on every request.
     */
    int page = 1;
    int pageSize = 20;

    public static ShopGoodsHistoryFragment newInstance() {

        Bundle args = new Bundle();

        ShopGoodsHistoryFragment fragment = new ShopGoodsHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initData() {

    }

    @Override
    public void initUI() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        historyListRecycleView.setLayoutManager(linearLayoutManager);

        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_profile, null, false);
        ImageView imageView =  emptyView.findViewById(R.id.iv_data_null);
        imageView.setImageResource(R.mipmap.ic_shop_order_history_default);
        TextView textView =  emptyView.findViewById(R.id.tvEmpty);
        textView.setText(getResources().getString(R.string.shop_order_default));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The image gets new wrap_content LinearLayout params with a 137dp top margin, replacing
        // the params it had from the layout file.
        layoutParams.topMargin = DensityUtil.dp2px(context, 137);
        imageView.setLayoutParams(layoutParams);
        historyListRecycleView.setEmptyView(emptyView);

        ((ContentActivity) getActivity()).setRightIconAndListener(R.mipmap.ic_home_call, new NotFastClickListener() {
            @Override
            protected void onFastClick() {

            }
            @Override
            protected void onSingleClick() {
                MDialog.showMessageDialog(getActivity(), "拨打400电话", "400-000-0000", "确定", (dialog, index) -> {
                    callHotline(dialog, index);
                });
            }

            private void callHotline(QMUIDialog dialog, int index) {
                MGo.callPhone(getActivity(), "400-000-0000");
                dialog.dismiss();
            }
        });

        if (NetUtils.getConnectedType(context) == -1) {  // 没网络
            historyListRecycleView.showError();
        }
        // The request is sent even when offline; its failure then keeps the error view and writes
        // the failure message into it.
        loadHistory();
        historyListRecycleView.setRefreshListener(this::refresh);

    }

    /**
     * Reloads page 1 in replace mode, the same steps as the error button in onClick.
     */
    private void refresh() {
        refreshing = true;
        page = 1;
        loadHistory();
    }


    @OnClick(R.id.btn_error)
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_error) {
            page = 1;
            refreshing = true;
            loadHistory();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 加载商品订单历史
     */
    private void loadHistory() {
        // Every page uses the same handler, so the refreshing flag is the only thing that tells a
        // first page from a later one.
        HomeApiUtils.getGoodsHistory(page, pageSize, responseHandler);
    }

    BaseJsonRes responseHandler = new BaseJsonRes() {
        @Override
        public void onSuccess(String response) {
            showHistory(response);
        }

        @Override
        public void onFailure(String message) {
            // A failed later page is asked for again the next time the load-more footer shows;
            // otherwise the error view replaces an empty list.
            if (historyListRecycleView == null) {
                return;
            }
            historyListRecycleView.setRefreshing(false);
            // Example: page 2 fails while appending, so page drops back to 1 and the footer is set
            // again; the next load-more asks for page 2 once more.
            if (!refreshing) {
                page--;
                adapter.setMore(moreView, ShopGoodsHistoryFragment.this::loadMore);
            } else if (adapter == null || adapter.getCount() == 0) {
                ((TextView) historyListRecycleView.getErrorView().findViewById(R.id.tv_error_desc)).setText(message);
                historyListRecycleView.showError();
            }
        }
    };

    /**
     * 展示商品历史数据
     */
    private void showHistory(String response) {

        // A body that is the text null, or an empty body, shows the empty view and returns before
        // any adapter change, even in append mode.
        if (response.equals("null") || StringUtils.isEmpty(response)) {
            historyListRecycleView.showEmpty();
            return;
        }

        JSONObject jsonObject = JSON.parseObject(response);
        L.e("listData===" + jsonObject.getString("list"));

        // Rows come from the list field of the response object; if parseArray gives null, none of
        // the steps below run, including stopping the spinner.
        List<ShopOrderInfo> shopOrderInfos = JSON.parseArray(jsonObject.getString("list"), ShopOrderInfo.class);

        if (shopOrderInfos != null) {

            if (refreshing) {
                adapter = new ShopGoodsHistoryAdapter(getActivity(), shopOrderInfos);
                // An empty first page shows the empty view without attaching the new adapter, yet
                // the footer below is still set on that adapter.
                if (adapter.getCount() == 0)
                    historyListRecycleView.showEmpty();
                else {
                    historyListRecycleView.setAdapter(adapter);
                    historyListRecycleView.showRecycler();
                }
            } else {
                adapter.addAll(shopOrderInfos);
                adapter.notifyDataSetChanged();
            }

            // 加载更多
            if (moreView == null) {
                moreView = LayoutInflater.from(getContext()).inflate(R.layout.layout_more, null);
                moreView.setBackgroundColor(getContext().getResources().getColor(R.color.black_color_EE));
            }
            // Called on every response, so the footer is attached to the current adapter,
            // including one that was just built.
            adapter.setMore(moreView, ShopGoodsHistoryFragment.this::loadMore);

            // A page that comes back empty ends paging: load-more stops and layout_footer is shown
            // as the no-more view. A page with rows keeps the footer, so paging goes on until an
            // empty page arrives.
            if (shopOrderInfos != null && shopOrderInfos.size() == 0) {
                adapter.stopMore();
                adapter.setNoMore(R.layout.layout_footer);
            }

            // 设置列表点击事件
            adapter.setOnItemClickListener(ShopGoodsHistoryFragment::onItemClicked);
            historyListRecycleView.setRefreshing(false);
        }
    }


    /**
     * The callback handed to setMore; each time the footer fires, one more page is requested.
     */
    private void loadMore() {
        loadNextPage();
    }

    /**
     * Appends the next page. page is advanced before the request; a failed request steps it back.
     */
    private void loadNextPage() {
        // Append mode is set before the request so both the success path and the failure path see
        // it.
        refreshing = false;
        page++;
        loadHistory();
    }

    private static void onItemClicked(int position) {
        // 条目点击暂不处理
    }


    @Override
    public int getRootViewId() {
        return R.layout.fragment_shop_goods_history;
    }
}
