/*
 * Shows a banner carousel and a paged list of cars for the stored city code, loading both through
 * HomeApiUtils callbacks. initUI registers for EventBus, styles the status bar, sets up the list
 * and starts the first page and the banner requests. Scrolling the NestedScrollView to its bottom
 * calls loadNextPage, which switches to append mode and advances the page before loadCarPage. The
 * request starters and carListCallback share page, isRefresh and isLoading: isRefresh decides
 * whether showCarList replaces the adapter or appends to it, and isLoading blocks overlapping page
 * requests. EventBus messages reload the list after a location change or show and hide the
 * unread-message dot.
 */
package com.zalsalix.flcs.capp.app.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.adpter.MySelectCarAdapter;
import com.zalsalix.flcs.capp.app.adpter.SelectCarAutoSwitchAdapter;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.app.dialog.MDialog;
import com.zalsalix.flcs.capp.bean.HomeBannerInfo;
import com.zalsalix.flcs.capp.bean.HomeCarTotalInfo;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.HomeApiUtils;
import com.zalsalix.flcs.capp.http.api.UserApiUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.zalsalix.flcs.capp.widget.AutoSwitchView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectFragment extends BaseFragment {
    /**
     * Last parsed page response; only its list is read.
     */
    private HomeCarTotalInfo carTotalInfo;
    private MySelectCarAdapter carAdapter;
    /**
     * The same id is passed to onPageStart in onResume and to onPageEnd in onPause, which pairs
     * the two calls.
     */
    private String chooseCarsPageId = "android_chose_cars";//埋点需要的
    /**
     * Page number sent to the server, starting at 1. It is reset to 1 on every full reload, raised
     * by loadNextPage and lowered again when an appended page fails.
     */
    private int page = 1;//当前页码
    /**
     * Also used in loadNextPage's full-page test: with 20, after page 2 the adapter must hold at
     * least 40 rows before page 3 is asked for.
     */
    private int pageSize = 20;//每页显示的条数
    /**
     * True makes the next successful response replace the adapter; false makes it append.
     */
    private boolean isRefresh = true;//是否刷新
    /**
     * Set before every page request and cleared in both callback branches.
     */
    private boolean isLoading = false;//是否正在加载

    @BindView(R.id.fragment_select_loopswitch)
    AutoSwitchView mAutoSwitchView;
    @BindView(R.id.fragment_select_scrollview)
    NestedScrollView scrollView;
    @BindView(R.id.fragment_select_city)
    TextView selectCity;
    @BindView(R.id.fragment_select_message_red)
    TextView messageRed;

    @BindView(R.id.easyRecyclerView)
    RecyclerView easyRecyclerView;
    @BindView(R.id.fragment_select_call)
    ImageView selectCall;
    @BindView(R.id.fragment_select_message)
    ImageView selectMessage;

    public static SelectFragment newInstance() {
        // The bundle is empty; the fragment reads no arguments.
        Bundle args = new Bundle();
        SelectFragment fragment = new SelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delivered on the main thread because the handler changes views. The location tag rereads the
     * stored city name into the title and reloads from page 1; the two dot tags toggle messageRed;
     * any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String tag = event.getMessage();
        if (tag.equals("定位当前位置")) {
            L.e("定位当前位置===" + PreferenceUtils.getString(getContext(),"cityName"));
            selectCity.setText(PreferenceUtils.getString(getContext(),"cityName"));
            isRefresh = true;
            page = 1;
            // A reload replaces the adapter, so the previous city's rows disappear once the
            // response arrives.
            loadCarPage();
        } else if(tag.equals("显示消息红点")){
            messageRed.setVisibility(View.VISIBLE);
        }else if(tag.equals("取消消息红点")){
            messageRed.setVisibility(View.GONE);
        }

    }
    /**
     * umeng 计数
     */
    @Override
    public void onResume() {
        super.onResume();
        L.e("onResume  MobclickAgent.onPageStart-----" + chooseCarsPageId);
        MobclickAgent.onPageStart(chooseCarsPageId); //统计页面
    }


    @Override
    public void initUI() {
        L.e("initUI");
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // White status bar with dark icons, content fitted to the system windows, keyboard
        // handling on.
        ImmersionBar.with(getActivity())
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        //设置recyclerview
        initRecyclerView();
        //加载banner数据
        loadBannerList();
    }
    @Override
    public int getRootViewId() {
        return R.layout.fragment_select;
    }

    @Override
    public void initData() {

    }

    /**
     * 加载banner
     */
    private void loadBannerList() {
        HomeApiUtils.getSelectCarBannerList(bannerCallback);
    }

    /**
     * Each success parses a JSON array of HomeBannerInfo and installs a new
     * SelectCarAutoSwitchAdapter; a failure leaves the current banner unchanged.
     */
    BaseJsonRes bannerCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String response) {
            List<HomeBannerInfo> infoList = JSON.parseArray(response, HomeBannerInfo.class);
            SelectCarAutoSwitchAdapter adapter = new SelectCarAutoSwitchAdapter(getActivity(), infoList);
            mAutoSwitchView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String response) {
        }
    };


    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        // The list sits inside the NestedScrollView, so it measures its full content height and
        // leaves all scrolling to the outer view. That makes the scroll listener below the only
        // place a bottom is detected.
        mLayoutManager.setAutoMeasureEnabled(true);
        easyRecyclerView.setLayoutManager(mLayoutManager);
        easyRecyclerView.setHasFixedSize(true);
        easyRecyclerView.setFocusable(false);
        easyRecyclerView.setNestedScrollingEnabled(false);
        //滑动到底部时加载下一页
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only an exact match of the scroll offset with content height minus viewport
                // height counts as the bottom, and each such landing asks for one more page.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    loadNextPage();
                }
            }
        });

        // The first load runs in replace mode from page 1.
        isRefresh = true;
        page = 1;
        loadCarPage();
    }

    @OnClick({R.id.fragment_select_city, R.id.fragment_select_call, R.id.fragment_select_message})
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fragment_select_city) {
            MGo.goWeb(getActivity(), "城市列表", App.getBASE_URL() + "/city/list", false);

        } else if (id == R.id.fragment_select_call) {
            // Only the dialog's confirm action dials the number and dismisses the dialog.
            MDialog.showMessageDialog(getActivity(), "拨打400电话", "400-610-0018", "确定",
                    (QMUIDialog dialog, int which) -> {
                        MGo.callPhone(getActivity(), "400-610-0018");
                        dialog.dismiss();
                    });

        } else if (id == R.id.fragment_select_message) {
            // Without a stored session the user goes to login. Otherwise the message list opens,
            // and a visible dot is also cleared on the server.
            if (StringUtils.isEmpty(PreferenceUtils.getString(context, Constants.SESSION))) {
                MGo.goPwdLogin(getActivity());
            } else {
                MGo.goMessageList(getActivity());
                if (messageRed.getVisibility()==View.VISIBLE){
                    stopMessageRed("2");
                }
            }
        }
        // Runs after every branch, so every click on the three views is reported to tracking.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 加载推荐商品的list
     */
    private void loadCarPage() {
        // Set here rather than in the callers, so the first load and each next page both block
        // loadNextPage until a callback arrives.
        isLoading = true;
        // The city code is read when the request is made, so a changed cityCode preference takes
        // effect on the next load.
        HomeApiUtils.getCarPageList(PreferenceUtils.getString(getContext(), "cityCode"), page, pageSize, carListCallback);
    }

    /**
     * 推荐商品的回调处理
     */
    BaseJsonRes carListCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String response) {
            isLoading = false;
            showCarList(response);
        }

        @Override
        public void onFailure(String response) {
            // A failed refresh keeps page at 1 and leaves the old list on screen.
            isLoading = false;
            // A failed next page is asked for again on the next scroll to the bottom.
            if (!isRefresh) {
                page--;
            }
        }
    };

    private void showCarList(String response) {
        // A literal "null" body, an empty body and a response without a list are all ignored; the
        // previous list stays and isLoading is already cleared.
        if (response.equals("null")) {
            return;//数据为空时不处理
        } else if (StringUtils.isEmpty(response)) {
            return;
        }
        carTotalInfo = JSON.parseObject(response, HomeCarTotalInfo.class);
        if (carTotalInfo.getList() == null) {
            return;
        }
        // Example: a refresh with 20 rows installs a new adapter holding 20; a following page 2
        // with 20 rows appends to make 40.
        if (isRefresh) {
            L.e("MySelectCarAdapter数量isRefresh ===" + carTotalInfo.getList().size());
            carAdapter = new MySelectCarAdapter(getActivity(), carTotalInfo.getList());
            // Attached even when empty, so a city without cars clears the previous city's list.
            easyRecyclerView.setAdapter(carAdapter);

        } else {
            carAdapter.addAll(carTotalInfo.getList());
            carAdapter.notifyDataSetChanged();
        }
        // Reattached after every response. It reads carAdapter at click time, so position indexes
        // the current adapter's full data.
        carAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The detail URL combines the clicked item's id with the current cityCode as the
                // cityId query.
                MGo.goWeb(getActivity(), "商品详情", App.getBASE_URL() + "/car_information/detail/" + carAdapter.getAllData().get(position).getId() + "?cityId=" + PreferenceUtils.getString(getContext(), "cityCode"), false);
            }
        });
    }

    /**
     * 加载下一页的数据
     */
    private void loadNextPage() {
        // Append mode is set and the page is advanced before the request, so the callback adds
        // rows instead of replacing them. Nothing is asked while a page is pending, before a first
        // page or after a short (last) page.
        if (isLoading || carAdapter == null || carAdapter.getCount() < page * pageSize) {
            // Example: page 1 returned 20 rows, and 20 < 1*20 is false, so page 2 loads. If page 2
            // brings 15 rows, 35 < 2*20 stops all further requests.
            return;
        }
        isRefresh = false;
        page++;
        loadCarPage();
    }

    /**
     * umeng 计数
     */
    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing started in onResume.
        MobclickAgent.onPageEnd(chooseCarsPageId); //结束统计页面
        L.e("onPause   MobclickAgent.onPageEnd-----" + chooseCarsPageId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initUI.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The type is passed unchanged to UserApiUtils. On success the hide tag is posted on EventBus,
     * which this fragment also receives, and the dot is hidden directly. On failure the dot stays.
     */
    private void stopMessageRed(String type) {
        UserApiUtils.stopMessageRed(type, new BaseJsonRes() {
            @Override
            public void onSuccess(String response) {
                EventBus.getDefault().post(new MessageEvent("取消消息红点"));
                messageRed.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(String response) {
            }
        });
    }
}
