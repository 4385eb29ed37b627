/*
 * Shows the pay-back list in an EasyRecyclerView, with custom empty and error views and
 * pull-to-refresh. initUI sets up the list and makes the first request; later requests come from
 * reload when the user refreshes. Each request goes through UserApiUtils.getPayBackList with the
 * shared callback. Success hands the JSON to handleResponse, and failure either shows the error
 * text or keeps the loaded rows. The refresh flag decides whether a response replaces the adapter
 * or is appended, and reload and loadNextPage move page.
 */
package com.zalsalix.flcs.capp.app.fragment.profile;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.adpter.MyPayBackAdapter;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.bean.MyOrderInfo;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.UserApiUtils;
import com.zalsalix.flcs.capp.utils.DensityUtil;
import com.zalsalix.flcs.capp.utils.NetUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;

import java.util.List;

public class MyPayBackFragment extends BaseFragment {

    @BindView(R.id.easyRecyclerView)
    EasyRecyclerView easyRecyclerView;
    private int page = 1;
    /**
     * Chooses replace or append in handleResponse; append mode needs an adapter left by an earlier
     * refresh.
     */
    private boolean refresh = true;

    MyPayBackAdapter adapter;
    private String payBackListTag = "PayBackList";

    public static MyPayBackFragment newInstance() {
        Bundle args = new Bundle();

        MyPayBackFragment fragment = new MyPayBackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_layout_recyclerview;
    }

    @Override
    public void initUI() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        easyRecyclerView.setLayoutManager(layoutManager);
        // Inflated with no parent, so the layout root's own params are dropped; the view is handed
        // to setEmptyView below.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_profile, null, false);

        ImageView imageView = emptyView.findViewById(R.id.iv_data_null);
        imageView.setImageResource(R.mipmap.ic_no_pay_back);

        TextView tvEmpty = emptyView.findViewById(R.id.tvEmpty);
        tvEmpty.setText(getResources().getString(R.string.pay_back_no_message));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // Pushes the image 83 dp down, converted to pixels for the screen density.
        params.topMargin = DensityUtil.dp2px(context, 83);
        imageView.setLayoutParams(params);

        easyRecyclerView.setEmptyView(emptyView);

        // A connection type of -1 shows the error view first. loadPayBacks follows at once and
        // shows progress, so the request's result decides the final view.
        if (NetUtils.getConnectedType(context) == -1) {
            easyRecyclerView.showError();
        }
        loadPayBacks();

        easyRecyclerView.setRefreshListener(() -> {
            reload();
        });
    }

    private void reload() {
        page = 1;
        refresh = true;
        loadPayBacks();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void loadPayBacks() {
        easyRecyclerView.showProgress();
        UserApiUtils.getPayBackList(callback);
    }

    /**
     * One callback serves every request. Both paths check easyRecyclerView because unbind may have
     * cleared it before a response arrives.
     */
    BaseJsonRes callback = new BaseJsonRes() {
        @Override
        public void onSuccess(String res) {
            if (easyRecyclerView != null) {
                handleResponse(res);
            }
        }

        @Override
        public void onFailure(String error) {
            if (easyRecyclerView != null) {
                // With no rows loaded, the message passed to onFailure is written into the error
                // view's description. Otherwise the loaded rows stay on screen.
                if (adapter == null || adapter.getCount() == 0) {
                    TextView tvDesc = easyRecyclerView.getErrorView().findViewById(R.id.tv_error_desc);
                    tvDesc.setText(error);
                    easyRecyclerView.showError();
                } else {
                    easyRecyclerView.showRecycler();
                }
                easyRecyclerView.setRefreshing(false);
            }
        }
    };

    private void handleResponse(String res) {
        // The literal text "null" or an empty body shows the empty view and returns before any
        // parsing.
        if (res.equals("null") || StringUtils.isEmpty(res)) {
            easyRecyclerView.showEmpty();
            return;
        }
        List<MyOrderInfo> orders = JSON.parseArray(res, MyOrderInfo.class);
        if (orders != null) {
            // A refresh builds a fresh adapter, and only a non-empty one is attached; zero rows
            // shows the empty view instead.
            if (refresh) {
                adapter = new MyPayBackAdapter(getActivity(), orders);
                if (adapter.getCount() == 0) {
                    easyRecyclerView.showEmpty();
                } else {
                    easyRecyclerView.setAdapter(adapter);
                    easyRecyclerView.showRecycler();
                }
            } else {
                adapter.addAll(orders);
                adapter.notifyDataSetChanged();
            }
            // The handler has an empty body, so tapping a row does nothing.
            adapter.setOnItemClickListener(MyPayBackFragment::onItemClick);
            // On success the refresh spinner stops only when the response parses to a list.
            easyRecyclerView.setRefreshing(false);
        }
    }

    /**
     * Switches to append mode and advances page, for example from 1 to 2, before requesting.
     */
    private void loadNextPage() {
        refresh = false;
        page++;
        loadPayBacks();
    }

    private static void onItemClick(int position) {
    }
}
