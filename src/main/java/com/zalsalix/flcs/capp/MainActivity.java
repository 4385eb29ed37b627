/*
 * Hosts a three-page tab screen and, alongside it, runs a one-shot location lookup, a first-run
 * coupon popup, and flag-driven toasts and update dialogs. initView registers on the event bus and
 * for event 4098, builds the pager and requests permissions, while onDestroy undoes both
 * registrations and frees the location client. A successful fix stores coordinates and asks the
 * server to map the city, and that callback stores a city name and code; a failed fix stores
 * fallbacks directly, and both paths post the same bus message. Preference flags such as isUpdate
 * and todayFirstLogin are checked in both onResume and the bus handler and cleared on use, so each
 * fires once, on whichever path sees it first.
 */
package com.zalsalix.flcs.capp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.android.material.tabs.TabLayout;
import com.zalsalix.flcs.capp.app.adpter.HomeTabAdapter;
import com.zalsalix.flcs.capp.app.base.BaseActivity;
import com.zalsalix.flcs.capp.app.dialog.MDialog;
import com.zalsalix.flcs.capp.app.dialog.UpdateDialog;
import com.zalsalix.flcs.capp.app.fragment.user.HomeFragment;
import com.zalsalix.flcs.capp.app.fragment.user.PofileFragment;
import com.zalsalix.flcs.capp.app.fragment.user.SelectFragment;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.CacheHelper;
import com.zalsalix.flcs.capp.http.api.CouponApiUtils;
import com.zalsalix.flcs.capp.http.api.UserApiUtils;
import com.zalsalix.flcs.capp.utils.DateUtils;
import com.zalsalix.flcs.capp.utils.InputMethodUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.zalsalix.flcs.capp.utils.ToastUtils;
import com.zalsalix.flcs.capp.utils.event.EventListener;
import com.zalsalix.flcs.capp.utils.event.EventManager;
import com.zalsalix.flcs.capp.widget.MyDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.home_view_pager) ViewPager viewPager;
    @BindView(R.id.home_tablayout) TabLayout tabLayout;
    private HomeFragment homeFragment;
    private SelectFragment selectFragment;
    private PofileFragment profileFragment;

    private static final int PERMISSION_REQUEST_CODE = 101;
  //声明 AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Keeps onResume from starting a fix: it is true while the permission request is pending or
     * after a successful fix, and false once any fix returns, so a failed fix is retried on the
     * next resume.
     */
    private boolean isLocating = false;
    /**
     * Holds the current coupon popup so its close and confirm buttons can dismiss it; each new
     * popup replaces the reference.
     */
    MyDialog dialog;
    @Override
    public int getRootViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void onLeftSwpe() {

    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy, without which the bus would keep delivering to
        // a destroyed activity.
        EventBus.getDefault().register(this);
        EventManager.ins().registListener(4098,eventListener);
        initTabs();
        requestAppPermissions();
        CacheHelper.getInitData(null);
    }
    private void initTabs(){
        List<Fragment> fragments=new ArrayList<>();
        if(homeFragment==null){
            homeFragment=HomeFragment.newInstance();
        }
        if(selectFragment==null){
            selectFragment=SelectFragment.newInstance();
        }
        if(profileFragment==null){
            profileFragment=PofileFragment.newInstance();
        }
        fragments.add(homeFragment);
        fragments.add(selectFragment);
        fragments.add(profileFragment);
        // Page order here fixes the indexes: home is 0, select is 1, profile is 2, and onNewIntent
        // relies on index 1.
        HomeTabAdapter adapter=new HomeTabAdapter(getSupportFragmentManager(), fragments,this);
        // A limit of 3 keeps all three pages alive, so switching tabs never recreates a fragment.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The count must match the three fragments, because getTabAt returns null past the last
        // tab and setCustomView would then throw.
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(adapter.getCustomView(i));
            // The listener is added only after setupWithViewPager has already selected tab 0, so
            // onTabSelected never sees that first selection and the views are marked selected here
            // instead.
            if(i==0){
                tab.getCustomView().findViewById(R.id.home_tab_iv).setSelected(true);
                tab.getCustomView().findViewById(R.id.home_tab_tv).setSelected(true);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.home_tab_iv).setSelected(true);
                tab.getCustomView().findViewById(R.id.home_tab_tv).setSelected(true);
                // Moves the pager to the page of the tab that was tapped.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.home_tab_iv).setSelected(false);
                tab.getCustomView().findViewById(R.id.home_tab_tv).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String message = event.getMessage();
        L.e("event.getMessage()"+"========="+ message);
        // Events that arrive while the activity is finishing are dropped, so no dialog or toast is
        // shown on a closing window.
        if (!isFinishing()){
            if(message.equals("弹更新")) {//弹更新

                        // The flag is cleared before UpdateApkInfo is read, so an empty info
                        // string still uses up the flag and no dialog is shown.
                        if (PreferenceUtils.getBoolean(getContext(), "isUpdate")){
                            PreferenceUtils.putBoolean(getContext(), "isUpdate", false);
                            try {
                                if (!StringUtils.isEmpty(PreferenceUtils.getString(this, "UpdateApkInfo"))){
                                    UpdateDialog mUpdateDialog = new UpdateDialog(MainActivity.this);
                                    mUpdateDialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


            } else if (message.equals("登录获取积分")) {//登录获取积分
                InputMethodUtils.closeSoftKeyboard(this);
                ToastUtils.getInstance().ToastShow(MainActivity.this, null, "登录成功,获得5积分");
            }else if (message.equals("分享获取积分")) {//分享获取积分
                ToastUtils.getInstance().ToastShow(MainActivity.this, null, "分享车辆成功，获得100积分");
            }else if (message.equals("立即咨询获取积分")) {//立即咨询获取积分
                ToastUtils.getInstance().ToastShow(MainActivity.this, null, "完成首次咨询任务，获得100积分");
            } else if (message.equals("todayFirstLogin")) {
                // Same one-shot flag that onResume checks; whichever runs first shows the toast
                // and clears it.
                if (PreferenceUtils.getBoolean(getContext(), "todayFirstLogin")){
                    PreferenceUtils.putBoolean(getContext(), "todayFirstLogin", false);
                    ToastUtils.getInstance().ToastShow(MainActivity.this, null, "登录成功,获得5积分");
                }
            }
        }
    }
    @Override
    public void getData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // A fix starts only if none is pending or done and fine location is already granted; on
        // first launch the pending permission request blocks this and onRequestPermissionsResult
        // starts it.
        if (!isLocating && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        }
        /**
         * 商城任务  拉新优惠券
         */
        String newPersonCouponId = PreferenceUtils.getString(MainActivity.this, Constants.NEWPERSONCOUPONID);
        L.e("商城首页newPersonCouponId="+newPersonCouponId);
        // The coupon query is sent on every resume while isFirst is set and an id is stored, until
        // a popup is actually shown.
        if (PreferenceUtils.getBoolean(MainActivity.this, Constants.isFirst)&&!StringUtils.isEmpty(newPersonCouponId)){
            L.e("获取首页弹窗");
            CouponApiUtils.getCouponQuery(newPersonCouponId,couponCallback);
        }


        if (PreferenceUtils.getBoolean(getContext(), "todayFirstLogin")){
            PreferenceUtils.putBoolean(getContext(), "todayFirstLogin", false);
            ToastUtils.getInstance().ToastShow(MainActivity.this, null, "登录成功,获得5积分");
        }

        if (PreferenceUtils.getBoolean(getContext(), "isUpdate")){
            PreferenceUtils.putBoolean(getContext(), "isUpdate", false);
            try {
                if (!StringUtils.isEmpty(PreferenceUtils.getString(this, "UpdateApkInfo"))){
                    UpdateDialog mUpdateDialog = new UpdateDialog(MainActivity.this);
                    mUpdateDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 从手机主屏幕再次打开
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.e("重新打开onNewIntent");
        String key_url = intent.getStringExtra("key_url");
        // The extra can be absent, hence the null check; a matching path switches to the select
        // page at index 1.
        if (key_url != null && key_url.contains("/car_information/list")){
            viewPager.setCurrentItem(1);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The activity finishes only from the dialog's confirm callback.
            MDialog.showMessageDialog(this, "提示", "您确定要退出一见启动APP吗？","确定", (dialog, which) -> onExitConfirmed(dialog, which));
            // Returning true consumes the back press, so the activity stays open unless the user
            // confirms.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onExitConfirmed(QMUIDialog dialog, int which) {
        dialog.dismiss();
        finish();
    }
    @Override
    protected void onDestroy() {
        // Stops the location client, and removes the bus registration and the 4098 listener made
        // in initView.
        super.onDestroy();
        releaseLocationClient();
        EventBus.getDefault().unregister(this);
        EventManager.ins().reomoveWhat(4098);
    }
    /**
     * 申请权限
     */

    private void requestAppPermissions() {
        // Below API 23 permissions are granted at install, so no request is made, isLocating stays
        // false and onResume starts the fix itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Set before the request because onResume runs while the system dialog is up, and
            // would otherwise start a second fix.
            isLocating = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP,
                            Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                            Manifest.permission.WRITE_APN_SETTINGS},
                    PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Neither requestCode nor grantResults is checked, so every permission callback starts a
        // fresh client through startLocation.
        startLocation();
    }

    /**
     * Creates a new client on each call, after stopping and releasing the one before. It is a single
     * fix that prefers the latest position and asks for address data, so the listener fires once per
     * call.
     */
    private void startLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }

        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(locationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //只是为了获取当前位置，所以设置为单次定位
        mLocationOption.setOnceLocation(true);
        //返回最新位置
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setNeedAddress(true); //需要地址信息，设置为true
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    /**
     * 释放定位
     */
    private void releaseLocationClient() {

        locationListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Nulling the field lets a later startLocation skip the stop and destroy of a client that
        // is already gone.
        mLocationClient = null;
    }
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation location) {
            // Cleared first so that a failed fix leaves the flag false and the next onResume tries
            // again.
            isLocating = false;
            if (null != location && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                Double latitude = location.getLatitude();//获取纬度
                Double longitude = location.getLongitude();//获取经度
                // Empty defaults are replaced only when the location carries extras; getString may
                // still return null for a missing key.
                String cityCode = "";
                String desc = "";
                Bundle bundle = location.getExtras();
                if (bundle != null) {
                    cityCode = bundle.getString("citycode");
                    desc = bundle.getString("desc");
                }
                // This text is built only for the log call below and is not stored anywhere.
                String str = ("定位成功:(" + longitude + "," + latitude + ")" + "\n");
                str += ("精    度    :" + location.getAccuracy() + "米" + "\n");
                str += ("定位方式:" + location.getProvider() + "\n");
                str += ("定位时间:" + new Date(location.getTime()).toLocaleString() + "\n");
                str += ("城市编码:" + cityCode + "\n");
                str += ("位置描述:" + desc + "\n");
                str += ("省:" + location.getProvince() + "\n");
                str += ("市:" + location.getCity() + location.getCityCode() + "\n");
                str += ("区(县):" + location.getDistrict() + "\n");
                str += ("区域编码:" + location.getAdCode());

                L.e("高德定位"+"\n"+str);
                // Stored as text through string concatenation, so a latitude of 31.2 is saved as
                // "31.2".
                PreferenceUtils.putString(MainActivity.this, "latitude", ""+latitude);
                PreferenceUtils.putString(MainActivity.this, "longitude", ""+longitude);
                isLocating = true;
                // The city name and code are sent to the server, and cityCallback stores its
                // answer.
                UserApiUtils.CityExchange(location.getCity(),location.getCityCode(),cityCallback);
            } else {
                // On failure the coordinates are cleared and a fallback city with code 0 is
                // stored, then the same message as the success path is posted so subscribers
                // refresh either way.
                PreferenceUtils.putString(MainActivity.this, "latitude", null);
                PreferenceUtils.putString(MainActivity.this, "longitude", null);
                PreferenceUtils.putString(MainActivity.this, "cityName", "全国");
                PreferenceUtils.putString(MainActivity.this, "cityCode", "0");
                EventBus.getDefault().post(new MessageEvent("定位当前位置"));
                // A null location also lands in this branch; only a non-null one has an error code
                // to log.
                if (location != null) {
                    L.e("AmapError", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                }
            }
        }
    };
    /**
     *商城首页拉新弹窗
     */
    BaseJsonRes couponCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String data) {
        L.e("获取优惠券详情data="+data);
            // The popup is built and shown on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An answer to a second query sent before the first answer (two resumes) finds
                    // isFirst already cleared by the first popup, and shows no second one.
                    if (!PreferenceUtils.getBoolean(MainActivity.this, Constants.isFirst)) {
                        return;
                    }
                    JSONObject obj = JSONObject.parseObject(data);
                    try {
                        String couponAmount = obj.getString("couponAmount");
                        String useBeginTime = obj.getString("useBeginTime");
                        String useEndTime = obj.getString("useEndTime");
                        String couponShowName = obj.getString("couponShowName");
                        obj.getString("couponCode");
                        String introduction = obj.getString("introduction");
                        L.e("获取数据成功");
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        int screenWidth = dm.widthPixels;
                        int screenHeight = dm.heightPixels;

                        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.fragment_dialog_layout, null);
                        dialog = new MyDialog(MainActivity.this, screenWidth, screenHeight, view, R.style.DialogTheme);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.setContentView(view, layoutParams);
                        dialog.show();
                        // isFirst is cleared only after the dialog shows, so an exception in any
                        // earlier step leaves it set and the next resume queries again.
                        PreferenceUtils.putBoolean(MainActivity.this, Constants.isFirst, false);

                        ImageView ivCouponDetail = view.findViewById(R.id.close_coupon_detail);
                        Button btnConfirmCoupon = view.findViewById(R.id.btn_confirm_coupon);

                        TextView coupon_time_center_new_people = view.findViewById(R.id.coupon_time_center_new_people);
                        TextView coupon_money_center_new_people = view.findViewById(R.id.coupon_money_center_new_people);
                        TextView coupon_content_center_new_people = view.findViewById(R.id.coupon_content_center_new_people);
                        TextView conpou_showname_new_people = view.findViewById(R.id.conpou_showname_new_people);
                        // Shows the validity range as the formatted begin date, a tilde, and the
                        // formatted end date.
                        coupon_time_center_new_people.setText(DateUtils.strToDate(useBeginTime) + "~" + DateUtils.strToDate(useEndTime));
                        coupon_money_center_new_people.setText(couponAmount + "元");
                        coupon_content_center_new_people.setText(introduction);
                        conpou_showname_new_people.setText(couponShowName);
                        ivCouponDetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();

                            }
                        });
                        btnConfirmCoupon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onFailure(String msg) {
            // A failure only logs; isFirst stays set, so the next resume retries the query.
            L.e("获取优惠券详情失败msg="+msg );
        }
    };
    BaseJsonRes cityCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String data) {
            L.e(data);
            JSONObject jsonObject = JSONObject.parseObject(data);
            boolean haveCar = jsonObject.getBoolean("haveCar");
            // When haveCar is true the server's city is kept; when false the fallback name and
            // code 0 are stored, as on the failure paths.
            if (haveCar){
                PreferenceUtils.putString(MainActivity.this, "cityName", jsonObject.getString("cityName"));
                PreferenceUtils.putString(MainActivity.this, "cityCode", jsonObject.getString("cityCode"));
            }else {
                PreferenceUtils.putString(MainActivity.this, "cityName", "全国");
                PreferenceUtils.putString(MainActivity.this, "cityCode", "0");
            }
            // Posted after the preferences are written, so subscribers that read cityName and
            // cityCode see the new values.
            EventBus.getDefault().post(new MessageEvent("定位当前位置"));
        }

        @Override
        public void onFailure(String msg) {
            L.e(msg);
            // Same fallback as a failed fix: coordinates cleared, fallback city, code 0.
            PreferenceUtils.putString(MainActivity.this, "latitude", null);
            PreferenceUtils.putString(MainActivity.this, "longitude", null);
            PreferenceUtils.putString(MainActivity.this, "cityName", "全国");
            PreferenceUtils.putString(MainActivity.this, "cityCode", "0");
            EventBus.getDefault().post(new MessageEvent("定位当前位置"));
        }
    };

    /**
     * 事件监听
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int eventCode, int code, int errorCode, Object obj) {
            // Only code 4098 is acted on; every other event code falls through unhandled.
            switch (eventCode){
                case 4098:  //跳转登录
                    MGo.goLogin(MainActivity.this);
                    break;
            }
        }
    };
}
