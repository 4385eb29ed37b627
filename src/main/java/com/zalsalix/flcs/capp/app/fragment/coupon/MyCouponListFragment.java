/*
 * Shows the user's coupon list in a refreshable recycler view and links to two other coupon
 * screens. initUI sets up the list and registers for EventBus messages, and initData shows the
 * progress view and creates the backing list. onResume, pull-to-refresh or a matching event then
 * sends a coupon request with states [0]. The shared callback parses the JSON reply into
 * MyCouponList beans on the UI thread and shows them through a new adapter, or shows the empty
 * view. onResume and onPause also mark the start and end of the page for Umeng analytics.
 */
package com.zalsalix.flcs.capp.app.fragment.coupon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.adpter.MyCouponListAdapter;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.bean.MyCouponList;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.CouponApiUtils;
import com.zalsalix.flcs.capp.utils.DensityUtil;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的优惠券列表
 */
public class MyCouponListFragment extends BaseFragment{

  @BindView(R.id.easyRecyclerView)
  EasyRecyclerView wearhouserecyclerview;
  MyCouponListAdapter adapter;
  @BindView(R.id.failure_coupon_list)
  TextView failure_coupon_list;
  @BindView(R.id.center_coupon_list)
  TextView center_coupon_list;
  Boolean loaded;
  String status ;

  public static MyCouponListFragment newInstance() {
    Bundle args = new Bundle();
    MyCouponListFragment fragment = new MyCouponListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Read by the callback: when true it builds a new adapter over couponList, and refresh sets it
   * back to true.
   */
  private boolean firstLoad = true;
  /**
   * Created in initData and cleared before each parse; the adapter is built over this same list.
   */
  List<MyCouponList> couponList;
  /**
   * Scratch fields written for each array element while parsing, so after a load they hold the
   * last element's values.
   */
  String couponId;
  String couponAmount;
  String couponShowName;
  String introduction;
  String useBeginTime;
  String useEndTime;
  String couponCode;

  /**
   * Passed to both onPageStart and onPageEnd so that Umeng pairs the two calls as one page visit.
   */
  private String pageName = "android_coupon_page";

  /**
   * Runs on the main thread for each posted MessageEvent; only the fixed message text compared
   * below sends a request, built the same way as in onResume.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(MessageEvent event) {
    String message =event.getMessage();
    L.e("我的卡券dataobj="+message);
    if (message.equals("我的卡券")) {
      try {
        // Request body is {"states":[0]}; the invalid-coupon screen sends the same shape with 1.
        org.json.JSONObject result = new org.json.JSONObject();
        org.json.JSONArray states = new org.json.JSONArray();
        states.put(0);
        result.put("states", states);
        L.e("获取我的卡券result="+result);

        CouponApiUtils.getMycouponCode(result,callback);
      }catch (Exception e){e.printStackTrace();}
    }
  }

  BaseJsonRes callback = new BaseJsonRes() {
    @Override
    public void onSuccess(final String data) {
      L.e("我的卡券data=" + data);
      final Activity activity = getActivity();
      if (activity == null) {
        return;
      }
     // View updates are posted to the UI thread, because the views below may only be touched
     // there.
     activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
         // Checked again because the fragment can detach between posting the runnable and running
         // it.
         if (getActivity()== null) {
            return;
          }
          // A blank body or the literal text null shows the empty view and leaves the list as it
          // was.
          if (StringUtils.isEmpty(data)||data.equals("null")) {
            wearhouserecyclerview.showEmpty();
          } else {
            couponList.clear();
            try {
              JSONArray jsonArray = JSONArray.parseArray(data);
              for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jobj = jsonArray.getJSONObject(i);
                MyCouponList bean = new MyCouponList();
                couponId=jobj.getString("id");
                couponAmount=jobj.getString("couponAmount");
                couponShowName=jobj.getString("couponShowName");
                introduction=jobj.getString("introduction");
                useBeginTime=jobj.getString("useBeginTime");
                useEndTime=jobj.getString("useEndTime");
                couponCode=jobj.getString("couponCode");
                bean.setId(couponId);
                bean.setCouponAmount(couponAmount);
                bean.setCouponShowName(couponShowName);
                bean.setIntroduction(introduction);
                bean.setUseBeginTime(useBeginTime);
                bean.setUseEndTime(useEndTime);
                bean.setCouponCode(couponCode);
                couponList.add(bean);
              }
              // Example: a body [{...},{...}] gives two beans, so the count is 2 and the recycler
              // is shown; a body [] gives count 0 and the empty view.
              if (firstLoad) {
                adapter = new MyCouponListAdapter(context,couponList);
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
              // Clicking a row marks it as the adapter's selected item and redraws every row so
              // the highlight moves.
              adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                private int lastPosition;
                @Override
                public void onItemClick(int position) {
                  lastPosition = position;//记录点击的位置
                  L.e("position="+position);
                  adapter.setSelectedItem(position);
                  adapter.notifyDataSetChanged();
                }
              });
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
      // Shows the empty view only when no rows are on screen; the null check covers a reply that
      // arrives after the views are unbound.
      if (wearhouserecyclerview != null&&(adapter == null || adapter.getCount() == 0)) {
        wearhouserecyclerview.showEmpty();
      }
      L.e("获取优惠券失败msg=" + msg);
    }
  };
  @Override
  public int getRootViewId() {
    return R.layout.fragment_my_coupon;
  }

  @Override
  public void initUI() {
    EventBus.getDefault().register(this);
    L.e("initUI");
    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    wearhouserecyclerview.setLayoutManager(layoutManager);
    // Puts 10 dp of space, converted to pixels, between rows.
    final SpaceDecoration itemDecoration = new SpaceDecoration(DensityUtil.dp2px(context, 10.0F));
    wearhouserecyclerview.addItemDecoration(itemDecoration);
    wearhouserecyclerview.setRefreshListener(() -> MyCouponListFragment.this.refresh());
  }
  /**
   * Resets firstLoad so the next reply builds a fresh adapter, then calls onResume to resend the
   * request, which also repeats super.onResume and the Umeng page-start call.
   */
  private void refresh() {
    firstLoad = true;
    onResume();
  }

  @Override
  public void initData() {
    // The progress view stays until the callback shows rows or the empty view.
    wearhouserecyclerview.showProgress();
    // Must exist before any reply arrives, because the callback clears and fills it.
    couponList= new ArrayList<>();
    L.e("initData");
  }

  /**
   * Both text views reach this method through the binding class; after the chosen screen opens,
   * the click is reported to Sensors Data.
   */
  @OnClick({R.id.failure_coupon_list, R.id.center_coupon_list})
  @SensorsDataInstrumented
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.failure_coupon_list:
        MGo.goMyFailureCouponList(getActivity());
        break;
      case R.id.center_coupon_list:
        MGo.goMyCenterCouponList(getActivity());
        break;

    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  public void onResume() {
    super.onResume();
    L.e("onResume  MobclickAgent.onPageStart---"+pageName);
    // Each visit sends the request again, so coming back from another screen reloads the list.
    MobclickAgent.onPageStart(pageName);
    try {
      org.json.JSONObject result = new org.json.JSONObject();
      org.json.JSONArray states = new org.json.JSONArray();
      states.put(0);
      result.put("states", states);
      L.e("获取我的卡券result="+result);

      CouponApiUtils.getMycouponCode(result,callback);
    }catch (Exception e){e.printStackTrace();}
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(pageName);
    L.e("onPause   MobclickAgent.onPageEnd-----"+pageName);
  }
}
