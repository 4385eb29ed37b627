package com.zalsalix.flcs.capp.app.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.adpter.AutoSwitchAdapter;
import com.zalsalix.flcs.capp.app.adpter.MyHomeCarAdapter;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.app.dialog.MDialog;
import com.zalsalix.flcs.capp.bean.HomeBannerInfo;
import com.zalsalix.flcs.capp.bean.HomeBrandInfo;
import com.zalsalix.flcs.capp.bean.HomeCarTotalInfo;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.bean.MonthSuggestInfo;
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

/**
 * Home tab. It shows banners, two monthly suggestion cards, a brand row and a paged car list, all
 * inside one NestedScrollView.
 */
public class HomeFragment extends BaseFragment {

    @BindView(R.id.fragment_home_loopswitch)
    AutoSwitchView mAutoSwitchView;
    @BindView(R.id.fragment_home_scrollview)
    NestedScrollView scrollView;
    @BindView(R.id.fragment_home_city)
    TextView homeCity;
    @BindView(R.id.fragment_home_message_red)
    TextView messageRed;
    @BindView(R.id.easyRecyclerView)
    RecyclerView easyRecyclerView;
    @BindView(R.id.fragment_home_call)
    ImageView homeCall;
    @BindView(R.id.fragment_home_message)
    ImageView homeMessage;
    @BindView(R.id.home_select_brand)
    LinearLayout selectBrand;
    @BindView(R.id.home_month_suggest1)
    ImageView suggest1Layout;
    @BindView(R.id.home_month_suggest1_title)
    TextView suggest1Title;
    @BindView(R.id.home_month_suggest1_content)
    TextView suggest1Content;
    @BindView(R.id.home_month_suggest2)
    ImageView suggest2Layout;
    @BindView(R.id.home_month_suggest2_title)
    TextView suggest2Title;
    @BindView(R.id.home_month_suggest2_content)
    TextView suggest2Content;
    private String pageName = "android_mall";
    private HomeCarTotalInfo carTotalInfo;
    private MyHomeCarAdapter carAdapter;
    private int page = 1;
    private int pageSize = 20;
    private boolean isRefresh = true;
    private boolean isLoading = false;

    public static HomeFragment newInstance() {
        Bundle bundle = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs on the main thread, so it can touch views directly. Events are matched by their exact
     * message text, and any other text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        String str = messageEvent.getMessage();
        // A new location changes the city code used by loadCarList, so paging restarts at page 1
        // and the list is rebuilt instead of appended to.
        if (str.equals("定位当前位置")) {
            homeCity.setText(PreferenceUtils.getString(getContext(), "cityName"));
            isRefresh = true;
            page = 1;
            loadCarList();
        } else if (str.equals("显示消息红点")) {
            messageRed.setVisibility(View.VISIBLE);
        } else if (str.equals("取消消息红点")) {
            messageRed.setVisibility(View.GONE);
        }
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onResume() {
        super.onResume();
        L.e("onResume  MobclickAgent.onPageStart-----" + pageName);
        // Paired with onPageEnd in onPause, so each visible period is reported as one page view.
        MobclickAgent.onPageStart(pageName);
        //品牌列表未显示时重新加载
        if (selectBrand.getVisibility() == View.GONE) {
            // brandCallback leaves the row GONE when the brand list comes back null, so every
            // resume retries until a list arrives.
            HomeApiUtils.getCarBrandList(brandCallback);
        }
    }

    @Override
    public void initUI() {
        L.e("initUI");
        // The guard stops a second registration if initUI runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ImmersionBar.with(getActivity())
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        loadBanners();
        loadMonthSuggest();
        initRecyclerView();
    }

    @Override
    public void initData() {

    }

    //初始化列表以及滑动到底部加载下一页
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        easyRecyclerView.setLayoutManager(linearLayoutManager);
        easyRecyclerView.setHasFixedSize(true);
        easyRecyclerView.setFocusable(false);
        // With nested scrolling off, the outer NestedScrollView scrolls the whole list. Paging is
        // therefore driven by the scroll view's listener, not by the RecyclerView.
        easyRecyclerView.setNestedScrollingEnabled(false);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY equals the content height minus the viewport.
                // For example, with 3000 px of content and an 1800 px viewport, this fires only at
                // scrollY 1200.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    loadNextPage();
                }
            }
        });
        // The first load replaces the adapter, and later pages append to it.
        isRefresh = true;
        page = 1;
        loadCarList();
    }

    @OnClick({R.id.fragment_home_city, R.id.home_daily_task, R.id.home_shop, R.id.fragment_home_message, R.id.fragment_home_call})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_home_city:
                MGo.goWeb(getActivity(), "城市列表", App.getBASE_URL() + "/city/list", false);
                break;
            case R.id.fragment_home_call:
                MDialog.showMessageDialog(getActivity(), "拨打400电话", "400-555-0100", "确定", this::onCallConfirmed);
                break;
            case R.id.fragment_home_message:
                // An empty stored session is treated as logged out, so the user is sent to
                // password login instead.
                if (StringUtils.isEmpty(PreferenceUtils.getString(context, Constants.SESSION))) {
                    MGo.goPwdLogin(getActivity());
                } else {
                    MGo.goMessageList(getActivity());
                    // The server is asked to clear the dot only while it is shown. Type "2" is the
                    // value sent for the message dot.
                    if (messageRed.getVisibility() == View.VISIBLE) {
                        stopMessageRed("2");
                    }
                }
                break;
            case R.id.home_daily_task:
                if (StringUtils.isEmpty(PreferenceUtils.getString(context, Constants.SESSION))) {
                    MGo.goPwdLogin(getActivity());
                } else {
                    MobclickAgent.onEvent(getActivity(), "android_H5_me_mission");
                    MGo.goWeb(getActivity(), "每日任务", App.getBASE_URL() + "/member/sign_in/detail#mission", false);
                }
                break;
            case R.id.home_shop:
                MGo.goShopShow(getActivity());
                break;
        }
        // Reached for every handled id, so each click is tracked once, after navigation starts.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onCallConfirmed(QMUIDialog dialog, int index) {
        MGo.callPhone(getActivity(), "400-555-0100");
        dialog.dismiss();
    }

    //获取车辆列表信息
    private void loadCarList() {
        // The city code is read from preferences at request time, so it follows the latest
        // location event.
        isLoading = true;
        HomeApiUtils.getCarPageList(PreferenceUtils.getString(getContext(), "cityCode"), page, pageSize, carListCallback);
    }

    private void showCarList(String data) {
        // A body of the literal text "null" or an empty body leaves the list unchanged.
        if (!data.equals("null") && !StringUtils.isEmpty(data)) {
            carTotalInfo = JSON.parseObject(data, HomeCarTotalInfo.class);
            if (carTotalInfo.getList() != null) {
                if (isRefresh) {
                    L.e("MyHomeCarAdapter数量isRefresh ===" + carTotalInfo.getList().size());
                    carAdapter = new MyHomeCarAdapter(context, carTotalInfo.getList());
                    // The new adapter is attached even without items, so an empty first page
                    // clears the previous city's cars.
                    easyRecyclerView.setAdapter(carAdapter);
                } else {
                    // A later page is appended to the existing adapter, so the list grows by up to
                    // pageSize (20) items per page.
                    carAdapter.addAll(carTotalInfo.getList());
                    carAdapter.notifyDataSetChanged();
                }
                // This listener is re-set after every page. The position indexes all accumulated
                // data, not just the latest page.
                carAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        MGo.goWeb(getActivity(), "商品详情", App.getBASE_URL() + "/car_information/detail/" + carAdapter.getAllData().get(position).getId() + "?cityId=" + PreferenceUtils.getString(getContext(), "cityCode"), false);
                    }
                });
            }

        }

    }

    BaseJsonRes carListCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String data) {
            isLoading = false;
            showCarList(data);
        }

        @Override
        public void onFailure(String error) {
            isLoading = false;
            // A failed next page is asked for again on the next scroll to the bottom.
            if (!isRefresh) {
                page = page - 1;
            }
        }
    };

    private void loadNextPage() {
        // The page number goes up before the request is made, and isRefresh=false makes
        // showCarList append. For example, after page 1 the next request asks for page 2. There is
        // no next page while a page is pending, before a first page or after a short (last) page.
        if (isLoading || carAdapter == null || carAdapter.getCount() < page * pageSize) {
            return;
        }
        isRefresh = false;
        page = page + 1;
        loadCarList();
    }

    //加载banner图片
    private void loadBanners() {
        HomeApiUtils.getCarBannerList(bannerCallback);
    }

    private void loadMonthSuggest() {
        HomeApiUtils.getMonthSuggest(monthSuggestCallback);
    }

    //加载banner图片接口回调
    BaseJsonRes bannerCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String data) {
            L.e("MemoryCookieStore   data==" + data);
            List<HomeBannerInfo> bannerList = JSON.parseArray(data, HomeBannerInfo.class);
            AutoSwitchAdapter adapter = new AutoSwitchAdapter(getActivity(), bannerList);
            mAutoSwitchView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String error) {

        }
    };

    //加载品牌列表接口回调
    BaseJsonRes brandCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String data) {
            List<HomeBrandInfo> brandList = JSON.parseArray(data, HomeBrandInfo.class);
            if (brandList != null) {
                // The row is cleared before rebuilding, so repeated loads from onResume do not add
                // duplicate brands.
                selectBrand.removeAllViews();
                selectBrand.setVisibility(View.VISIBLE);
                for (int i = 0; i < brandList.size(); i++) {
                    HomeBrandInfo brandInfo = brandList.get(i);
                    // The view is inflated with the parent for layout params but not attached yet.
                    // addView attaches it once it is filled in.
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_brand_item, selectBrand, false);
                    TextView textView = view.findViewById(R.id.home_brand_item_txt);
                    textView.setText(brandInfo.getName());
                    ImageView imageView = view.findViewById(R.id.home_brand_item_img);
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.ic_brand_default);
                    // A logo containing "http" is used as given. Otherwise it is treated as
                    // relative to the base URL, so "/logo/a.png" becomes BASE_URL + "/logo/a.png".
                    if (brandInfo.getLogo().contains("http")) {
                        Glide.with(context).
                                load(brandInfo.getLogo())
                                .apply(options)
                                .into(imageView);
                    } else {
                        Glide.with(context).
                                load(App.getBASE_URL() + brandInfo.getLogo())
                                .apply(options)
                                .into(imageView);
                    }
                    // Each listener captures the brandInfo of its own loop pass, so a click opens
                    // that brand.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            MGo.goWeb(getActivity(), "品牌选车", App.getBASE_URL() + "/carSelect?brandId=" + brandInfo.getId(), false);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    selectBrand.addView(view);
                }
            } else {
                selectBrand.setVisibility(View.GONE);
            }

        }

        @Override
        public void onFailure(String error) {

        }
    };

    BaseJsonRes monthSuggestCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String data) {
            MonthSuggestInfo monthInfo = JSON.parseObject(data, MonthSuggestInfo.class);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.ic_home_new_default);
            if (monthInfo.getNewYearImage().contains("http")) {
                Glide.with(context).
                        load(monthInfo.getNewYearImage())
                        .apply(options)
                        .into(suggest1Layout);
            } else {
                Glide.with(context).
                        load(App.getBASE_URL() + monthInfo.getNewYearImage())
                        .apply(options)
                        .into(suggest1Layout);
            }
            // The text array holds the title at index 0 and the content at index 1, so it needs at
            // least two elements.
            suggest1Title.setText(monthInfo.getNewYearText()[0]);
            suggest1Content.setText(monthInfo.getNewYearText()[1]);
            suggest1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The card's title doubles as the web page title. The URL is always taken
                    // relative to the base URL.
                    MGo.goWeb(getActivity(), monthInfo.getNewYearText()[0], App.getBASE_URL() + monthInfo.getNewYearUrl(), false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            if (monthInfo.getEveryMonthSuggestImage().contains("http")) {
                Glide.with(context).
                        load(monthInfo.getEveryMonthSuggestImage())
                        .apply(options)
                        .into(suggest2Layout);
            } else {
                Glide.with(context).
                        load(App.getBASE_URL() + monthInfo.getEveryMonthSuggestImage())
                        .apply(options)
                        .into(suggest2Layout);
            }
            suggest2Title.setText(monthInfo.getEveryMonthSuggestText()[0]);
            suggest2Content.setText(monthInfo.getEveryMonthSuggestText()[1]);
            suggest2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // This link always passes cityId=0, unlike car list clicks, which pass the
                    // stored city code.
                    MGo.goWeb(getActivity(), "商品详情", App.getBASE_URL() + "/car_information/detail/" + monthInfo.getCarId() + "?" + "cityId=" + 0, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public void onFailure(String error) {

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        L.e("onPause   MobclickAgent.onPageEnd-----" + pageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the dot on the server first. The event is posted only after success, so the dot stays
     * shown if the request fails.
     */
    private void stopMessageRed(String messageType) {
        UserApiUtils.stopMessageRed(messageType, new BaseJsonRes() {
            @Override
            public void onSuccess(String data) {
                // The event reaches every subscriber, including this fragment, so every screen
                // showing the dot hides it.
                EventBus.getDefault().post(new MessageEvent("取消消息红点"));
                messageRed.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

}
