/*
 * Shows a splash screen that moves to the main screen after a four-second countdown, or earlier if
 * the countdown label is tapped. initView stores and shows the version name, starts the countdown
 * and requests city data. getData goes straight to the main screen when no session is stored, or
 * else refreshes the login with the stored mobile and username; either way it asks for version
 * update info. The three callbacks store their results in preferences or the ACache instance, and
 * two of them post EventBus messages. The countDownTimer field is shared: while it is non-null the
 * screen has not yet been left.
 */
package com.zalsalix.flcs.capp.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.base.BaseActivity;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.NetImageUtils;
import com.zalsalix.flcs.capp.http.api.ProductApiUtils;
import com.zalsalix.flcs.capp.http.api.SystemApiUtils;
import com.zalsalix.flcs.capp.http.api.UserApiUtils;
import com.zalsalix.flcs.capp.utils.ACache;
import com.zalsalix.flcs.capp.utils.AppUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.img_ad)
    ImageView img_ad;
    @BindView(R.id.message_time)
    TextView txt_time;
    @BindView(R.id.txt_version)
    TextView txt_version;

    /**
     * Non-null only while the countdown runs; skipToMain and onDestroy set it back to null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set in loadCityData before the city request is sent, so cityCallback can always write to it.
     */
    private ACache cache;

    @Override
    public int getRootViewId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from calling skipToMain on an activity that is already
        // destroyed; the check covers the case where skipToMain already cleared the timer.
        if (countDownTimer != null) {
            // 取消倒计时
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    @Override
    public void initView() {
        String version = AppUtils.versionName(this);
        // The version name is saved on every launch.
        PreferenceUtils.putString(this, Constants.VERSION, version);
        txt_version.setText("V " + version);
        // 开始倒计时
        startCountDown();

        NetImageUtils.showImageView("", img_ad);

        loadCityData();
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // 判断倒计时计时器是否为空
        if (countDownTimer == null) {
            // 初始化计时器，总时长4秒，间隔时间1秒
            countDownTimer = new CountDownTimer(4000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) { // 每隔countDownInterval秒会回调一次onTick()方法
                    if (!isFinishing()) { // 判断界面是否已经销毁
                        // Integer division rounds down, so one is added to show whole seconds
                        // left: 3,980 ms left gives 3 + 1 = 4, and 980 ms gives 0 + 1 = 1.
                        int time = (int) (millisUntilFinished / 1000) + 1;
                        String content = "跳过 " + time;
                        txt_time.setText(content);
                    }
                }

                @Override
                public void onFinish() {
                    // The timer is still non-null here, so skipToMain goes ahead and leaves the
                    // screen.
                    skipToMain(); // 跳转至主界面
                }
            };
            countDownTimer.start();
        }
    }

    @Override
    public void onLeftSwpe() {
    }

    @Override
    public void getData() {
        // 获取web打开具体页面的信息
        L.e("获取web打开页面信息");
        Intent intent = getIntent();
        Uri uri = intent.getData();
        L.e("uri====" + uri);
        // Nothing from the URI is used beyond the calls to L; a null URI skips them.
        if (uri != null) {
            L.e("完整的url信息");
            L.e("url=" + uri.toString());
            L.e("scheme=" + uri.getScheme());
            L.e("host=" + uri.getHost());
            L.e("port=" + uri.getPort());
            L.e("path=" + uri.getPath());
            uri.getPathSegments();
            L.e("query=" + uri.getQuery());
            L.e("success=" + uri.getQueryParameter("success"));
        }

        // 判断登录信息
        String session = PreferenceUtils.getString(getContext(), Constants.SESSION);
        // With no session there is no login to refresh, so the countdown is bypassed. finish()
        // leads to onDestroy, which cancels the timer that is still running.
        if (session.equals("")) {
            MGo.goMainActivity(WelcomeActivity.this);
            finish();
        } else {
            String mobile = PreferenceUtils.getString(this, Constants.MOBILE);
            String userName = PreferenceUtils.getString(this, Constants.USERNAME);
            UserApiUtils.refreshLogin(mobile, userName, loginCallback);
        }
        // Runs on both branches, including after finish() on the no-session path.
        SystemApiUtils.checkVersion(versionCallback);
    }

    BaseJsonRes versionCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String data) {
            L.e("获取版本更新data=" + data);
            // An empty body or the literal text "null" means no update. Otherwise the raw data is
            // kept under "UpdateApkInfo", "isUpdate" is set and the "弹更新" event is posted for
            // whoever listens.
            if (!StringUtils.isEmpty(data) && !data.equals("null")) {
                PreferenceUtils.putString(WelcomeActivity.this, "UpdateApkInfo", data);
                PreferenceUtils.putBoolean(WelcomeActivity.this, "isUpdate", true);
                EventBus.getDefault().post(new MessageEvent("弹更新"));
            } else {
                L.e("111111111111111111111111");
                // Only the info is cleared; "isUpdate" is not written on this path.
                PreferenceUtils.putString(WelcomeActivity.this, "UpdateApkInfo", "");
            }
        }

        @Override
        public void onFailure(String msg) {
            L.e("获取版本更新失败msg=" + msg);
        }
    };

    BaseJsonRes loginCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String data) {
            L.e("获取登录返回信息data=" + data);
            if (!StringUtils.isEmpty(data)) {
                // Every string field is read before anything is stored, so a missing key throws
                // JSONException and none of them is saved. "todayFirstLogin" is read after the
                // writes, so if only that key is missing the profile is saved but the flag is not.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String session = jsonObject.getString("session");
                    String signature = jsonObject.getString("signature");
                    String mobile = jsonObject.getString("mobile");
                    String nickname = jsonObject.getString("nickname");
                    String avatar = jsonObject.getString("avatar");
                    String username = jsonObject.getString("username");
                    String birth = jsonObject.getString("birth");
                    String genderStr = jsonObject.getString("gender");
                    // Stays null for any value other than "MALE" or "FEMALE", and is saved as
                    // null.
                    String gender = null;
                    if (!StringUtils.isEmpty(genderStr) && genderStr.equals("MALE")) {
                        gender = "男";
                    } else if (!StringUtils.isEmpty(genderStr) && genderStr.equals("FEMALE")) {
                        gender = "女";
                    }
                    PreferenceUtils.putString(WelcomeActivity.this.getContext(), Constants.SESSION, session);
                    PreferenceUtils.putString(WelcomeActivity.this.getContext(), Constants.SIGNATURE, signature);
                    PreferenceUtils.putString(WelcomeActivity.this.getContext(), Constants.MOBILE, mobile);
                    PreferenceUtils.putString(WelcomeActivity.this.getContext(), Constants.NICKNAME, nickname);
                    PreferenceUtils.putString(WelcomeActivity.this.getContext(), Constants.AVATRA, avatar);
                    PreferenceUtils.putString(WelcomeActivity.this.getContext(), Constants.USERNAME, username);
                    PreferenceUtils.putString(WelcomeActivity.this.getContext(), Constants.BIRTH, birth);
                    PreferenceUtils.putString(WelcomeActivity.this.getContext(), Constants.GENDER, gender);
                    boolean todayFirstLogin = jsonObject.getBoolean("todayFirstLogin");
                    PreferenceUtils.putBoolean(WelcomeActivity.this.getContext(), "todayFirstLogin", todayFirstLogin);
                    // The flag is always saved, but the event is posted only when it is true.
                    if (todayFirstLogin) {
                        EventBus.getDefault().post(new MessageEvent("todayFirstLogin"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(String msg) {

        }
    };

    @OnClick(R.id.message_time)
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The check matters only if the method is bound to more than one view; for the countdown
        // label it always passes.
        if (v.getId() == R.id.message_time) {
            skipToMain(); // 跳转至主界面
        }
        // Called after skipToMain, so the click is tracked even though the screen is being
        // finished.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 跳转至主界面
     */
    private void skipToMain() {
        // A null timer means this already ran, e.g. a second tap or a tap after the countdown.
        if (countDownTimer == null) {
            return;
        }
        // Cancelling before leaving stops onFinish from running a second navigation.
        countDownTimer.cancel();
        countDownTimer = null;
        MGo.goMainActivity(WelcomeActivity.this);
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so the analytics session covers only the
        // time the screen is in the foreground.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    // 加载城市数据
    private void loadCityData() {
        cache = ACache.get(this);
        String cityData = cache.getAsString("CM_CityData");
        // With no cached list, version 0 is sent. Otherwise the stored CITY_VERSION is sent, so
        // the server can reply with the data and version used by cityCallback.
        if (StringUtils.isEmpty(cityData)) {
            ProductApiUtils.getCityData(0, cityCallback);
        } else {
            int version = PreferenceUtils.getInt(App.getInstance(), Constants.CITY_VERSION);
            ProductApiUtils.getCityData(version, cityCallback);
        }
    }

    BaseJsonRes cityCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String data) {
            L.e("城市信息 数据返回=" + data);
            // An empty body or the text "null" leaves the cached list and the stored version
            // unchanged.
            if (StringUtils.isEmpty(data) || data.equals("null")) {
                return;
            } else {
                try {
                    JSONObject cityJson = new JSONObject(data);
                    String listJson = cityJson.getString("list");
                    // The list is cached as its raw JSON text. It is written before "version" is
                    // read, so if "version" is missing the new list is kept with the old version
                    // number.
                    cache.put("CM_CityData", listJson);
                    int version = cityJson.getInt("version");
                    PreferenceUtils.putInt(WelcomeActivity.this, Constants.CITY_VERSION, version);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(String msg) {
            L.e("字典表msg=" + msg);
        }
    };

}
