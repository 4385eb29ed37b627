/*
 * Shows the repayment plan of one loan as a list plus a total amount, each fetched by its own
 * request. setData stores the loan number, plan type and order number that those requests read, so
 * it has to run before onResume. Each resume calls loadPlans, which parses the body into planInfo
 * and hands its repay list to showPlans, and loadPlanTotal, which writes the formatted total into
 * the amount view. The refreshing flag, set by refresh and loadNextPage, tells showPlans whether
 * to build a new adapter or append to the current one.
 */
package com.zalsalix.flcs.capp.app.fragment.profile;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.adpter.MyPlanShowAdapter;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.bean.MyPaybackPlanInfo;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.OrderApiUtils;
import com.zalsalix.flcs.capp.utils.ScrollLinearLayoutManager;
import com.zalsalix.flcs.capp.utils.StringUtils;

import java.util.List;

public class MyPayPlanShowFragment extends BaseFragment {

    /**
     * No arguments are set; the request keys come only from setData.
     */
    public static MyPayPlanShowFragment newInstance() {
        return new MyPayPlanShowFragment();
    }

    @BindView(R.id.easyRecyclerView)
    EasyRecyclerView easyRecyclerView;
    @BindView(R.id.pay_back_plan_amount)
    TextView planAmount;
    MyPlanShowAdapter adapter;

    /**
     * loanNo and planType go only to the plan request, and orderNo goes to both requests; all
     * three stay null until setData runs.
     */
    String loanNo;
    String planType;
    String orderNo;
    private int pageIndex = 1;
    /**
     * Starts true so the first response builds the adapter, since the append path needs an adapter
     * to exist already.
     */
    private boolean refreshing = true;
    private MyPaybackPlanInfo planInfo;

    public void setData(String loanNo, String planType, String orderNo) {
        this.loanNo = loanNo;
        this.planType = planType;
        this.orderNo = orderNo;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initUI() {
        ScrollLinearLayoutManager linearLayoutManager = new ScrollLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        linearLayoutManager.setmCanVerticalScroll(false);
        easyRecyclerView.setLayoutManager(linearLayoutManager);
        // Each pull calls refresh, which reloads only the list, in replace mode; the total is not
        // refetched.
        easyRecyclerView.setRefreshListener(this::refresh);
    }

    private void refresh() {
        pageIndex = 1;
        refreshing = true;
        loadPlans();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back to the screen refetches both
        // the list and the total.
        loadPlans();
        loadPlanTotal();
    }

    private void loadPlanTotal() {
        OrderApiUtils.getPayBackPlanTotal(orderNo, new BaseJsonRes() {
            @Override
            public void onSuccess(String response) {
                // The view is null after unbind, so a late response is dropped.
                if (planAmount != null) {
                    planAmount.setText(StringUtils.setTwo(response));
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    private void loadPlans() {
        // The progress view stays until a response replaces it: a failure, a response without a
        // plan, or showPlans switching to the empty view or the list.
        easyRecyclerView.showProgress();
        OrderApiUtils.getPayBackPlan(loanNo, planType, orderNo, new BaseJsonRes() {
            @Override
            public void onSuccess(String response) {
                // Assigned before the view check, so even a dropped response replaces planInfo.
                planInfo = JSONObject.parseObject(response, MyPaybackPlanInfo.class);
                // The view is null after unbind, so a late response is dropped.
                if (easyRecyclerView == null) {
                    return;
                }
                if (planInfo == null) {
                    easyRecyclerView.showEmpty();
                    easyRecyclerView.setRefreshing(false);
                    return;
                }
                // showPlans ignores a null repay list, leaving the progress view and any refresh
                // spinner in place.
                showPlans(planInfo.getRepayList());
            }

            @Override
            public void onFailure(String message) {
                // The error view replaces only an empty list; rows already shown stay visible.
                if (easyRecyclerView != null) {
                    if (adapter == null || adapter.getCount() == 0) {
                        easyRecyclerView.showError();
                    } else {
                        easyRecyclerView.showRecycler();
                    }
                    easyRecyclerView.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Example: in replace mode, a list of 3 gets a new adapter and the list view is shown; a list
     * of 0 shows the empty view and the new adapter is never attached, so the view keeps whatever
     * adapter it had before.
     */
    private void showPlans(List<MyPaybackPlanInfo.PlanInfo> list) {
        if (list != null) {

            if (refreshing) {
                adapter = new MyPlanShowAdapter(context, list);
                if (adapter.getCount() == 0)
                    easyRecyclerView.showEmpty();
                else {
                    easyRecyclerView.setAdapter(adapter);
                    easyRecyclerView.showRecycler();
                }
            } else {
                // Append mode relies on an adapter left by an earlier replace.
                adapter.addAll(list);
                adapter.notifyDataSetChanged();
            }

            easyRecyclerView.setRefreshing(false);

        }
    }

    private void loadNextPage() {
        // Switches to append mode before the request, so showPlans adds rows instead of replacing
        // them.
        refreshing = false;
        pageIndex++;
        loadPlans();
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_layout_plan_show;
    }
}
