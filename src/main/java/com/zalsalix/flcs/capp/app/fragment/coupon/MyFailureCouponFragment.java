/*
 * Shows the user's invalid coupons in a refreshable list. initData shows the progress view, starts
 * a new empty list and sends a coupon request with states [1]. Pull-to-refresh goes through
 * refresh, which resets firstLoad and runs initData again. The callback parses the JSON reply into
 * MyCouponList beans, including invalidReason, on the UI thread, then shows them through a new
 * adapter or shows the empty view. onFailure settles the view when the request fails.
 */
package com.zalsalix.flcs.capp.app.fragment.coupon;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.adpter.MyFailureCouponListAdapter;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.bean.MyCouponList;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.CouponApiUtils;
import com.zalsalix.flcs.capp.utils.DensityUtil;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFailureCouponFragment extends BaseFragment {

  @BindView(R.id.easyRecyclerView)
  EasyRecyclerView wearhouserecyclerview;
  MyFailureCouponListAdapter adapter;
  public static MyFailureCouponFragment newInstance() {
    Bundle args = new Bundle();
    MyFailureCouponFragment fragment = new MyFailureCouponFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * When true, the callback builds a new adapter over couponList instead of appending to the
   * current one.
   */
  private boolean firstLoad = true;
  /**
   * Replaced by a new list in each initData call, so a refresh does not keep the previous load's
   * rows.
   */
  List<MyCouponList>  couponList;
  BaseJsonRes callback = new BaseJsonRes() {
    @Override
    public void onSuccess(final String data) {
      L.e("我的失效卡券data=" + data);
      final Activity activity = getActivity();
      if (activity == null) {
        return;
      }
      // View updates are posted to the UI thread; the second getActivity check covers the fragment
      // detaching before the runnable runs.
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (getActivity()== null) {
            return;
          }
          // A blank body or the text null leads straight to the empty view.
          if (StringUtils.isEmpty(data)||data.equals("null")) {
             wearhouserecyclerview.showEmpty();
          } else {
            try {
              JSONArray jsonArray = JSONArray.parseArray(data);
              for (int i = 0; i < jsonArray.size(); i++) {
                // Each element must be a JSON object; a missing key gives a null field on the
                // bean.
                JSONObject jobj = jsonArray.getJSONObject(i);
                MyCouponList bean = new MyCouponList();
                String couponId=jobj.getString("id");
                String couponAmount=jobj.getString("couponAmount");
                String couponShowName=jobj.getString("couponShowName");
                String introduction=jobj.getString("introduction");
                String useBeginTime=jobj.getString("useBeginTime");
                String useEndTime=jobj.getString("useEndTime");
                String couponCode=jobj.getString("couponCode");
                String invalidReason=jobj.getString("invalidReason");

                bean.setId(couponId);
                bean.setCouponAmount(couponAmount);
                bean.setCouponShowName(couponShowName);
                bean.setIntroduction(introduction);
                bean.setUseBeginTime(useBeginTime);
                bean.setUseEndTime(useEndTime);
                bean.setCouponCode(couponCode);
                bean.setInvalidReason(invalidReason);
                couponList.add(bean);
              }
              // Example: a body [{...}] gives one bean and count 1, so the adapter is set and the
              // rows shown; a body [] gives count 0 and the empty view.
              if (firstLoad) {
                adapter = new MyFailureCouponListAdapter(context,couponList);
                if (adapter.getCount() == 0) {
                  wearhouserecyclerview.showEmpty();
                } else {
                  wearhouserecyclerview.setAdapter(adapter);
                  wearhouserecyclerview.showRecycler();
                }
              } else {
                adapter.addAll(couponList);
                adapter.notifyDataSetChanged();
              }
              // Rows on this screen have no click action.
              adapter.setOnItemClickListener(position -> {
              });
              // Ends the pull-to-refresh spinner after a successful parse.
              wearhouserecyclerview.setRefreshing(false);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      });
    }

    @Override
    public void onFailure(String msg) {
      // Shows the empty view only if nothing has been displayed yet, else the rows again in place
      // of the progress view from initData; the null check covers a response after unbinding.
      if (wearhouserecyclerview != null) {
        wearhouserecyclerview.setRefreshing(false);
        if (adapter == null || adapter.getCount() == 0) {
          wearhouserecyclerview.showEmpty();
        } else {
          wearhouserecyclerview.showRecycler();
        }
      }
      L.e("获取失效优惠券失败msg=" + msg);
    }
  };
  @Override
  public int getRootViewId() {
    return R.layout.fragment_my_failure_coupon;
  }

  @Override
  public void initUI() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    wearhouserecyclerview.setLayoutManager(layoutManager);
    SpaceDecoration itemDecoration = new SpaceDecoration(DensityUtil.dp2px(context, 10.0F));
    wearhouserecyclerview.addItemDecoration(itemDecoration);
    wearhouserecyclerview.setRefreshListener(this::refresh);
  }
  /**
   * Resets firstLoad so the reply gets a new adapter, then resends the request through initData.
   */
  private void refresh() {
    firstLoad = true;
    initData();
  }

  @Override
  public void initData() {
    // The progress view stays until the callback or onFailure replaces it.
    wearhouserecyclerview.showProgress();
    couponList= new ArrayList<>();
    try {
      org.json.JSONObject result = new org.json.JSONObject();
      org.json.JSONArray states = new org.json.JSONArray();
      // Request body is {"states":[1]}; the coupon list screen sends 0 in the same place.
      states.put(1);
      result.put("states", states);
      L.e("获取失效卡券result="+result);
      CouponApiUtils.getMycouponCode(result,callback);
    }catch (Exception e){e.printStackTrace();}

  }
}
