/*
 * Runs a login screen that signs the user in either with a phone number or username plus password,
 * or through WeChat authorization obtained from the Umeng share SDK. Clicks arrive through
 * onClick. For a password login, login() validates the input, disables the button and calls
 * UserApiUtils.loginPwd; pwdLoginCallback then stores the session and profile strings in
 * preferences and closes the fragment. For a WeChat login, loginByPlatform hands off to
 * authListener, which turns the platform's user map into a JSON body for UserApiUtils.thirdLogin,
 * and thirdLoginCallback either finishes or opens the register screen. Umeng page timing starts in
 * onResume and ends in onPause.
 */
package com.zalsalix.flcs.capp.app.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.activity.ContentActivity;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.app.dialog.MDialog;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.UserApiUtils;
import com.zalsalix.flcs.capp.utils.InputMethodUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.utils.RegUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.zalsalix.flcs.capp.widget.ClearWriteEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tapadoo.alerter.Alerter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PwdLoginFragment extends BaseFragment {
    /**
     * Page name passed to both MobclickAgent.onPageStart and onPageEnd; the two calls must use the
     * same string so they pair up for this page.
     */
    private String pageName="android_phone_password_log_in";
    @BindView(R.id.de_login_phone)
    ClearWriteEditText de_login_phone;
    @BindView(R.id.de_login_pwd)
    ClearWriteEditText de_login_pwd;
    /**
     * WeChat openid saved by authListener.onComplete and read later by thirdLoginCallback, which
     * passes it to the register screen when the account has no mobile.
     */
    String openId;
    @BindView(R.id.btn_login)
    Button btn_login;

    /**
     * Creates the fragment with an empty argument Bundle; no code here reads any arguments.
     */
    public static PwdLoginFragment newInstance() {
        Bundle args = new Bundle();
        PwdLoginFragment fragment = new PwdLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_pwd_login;
    }

    @Override
    public void onResume() {
        super.onResume();
        L.e("onResume    MobclickAgent.onPageStart------"+pageName);
        MobclickAgent.onPageStart(pageName);
    }
    @Override
    public void onPause() {
        super.onPause();
        L.e("onPause    MobclickAgent.onPageEnd------"+pageName);
        MobclickAgent.onPageEnd(pageName);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Receives the result of the getPlatformInfo call made in loginByPlatform; only onComplete
     * continues the login, and errors or cancellation are only logged.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            L.e("onStart");
        }
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            L.e("onComplete");
            L.e("map=" + map.keySet());
            openId = map.get("openid");
            JSONObject jsonObject = new JSONObject();
            // Renames platform keys to the server's field names, for example screen_name becomes
            // nickname and iconurl becomes headimgurl; a key missing from the map yields null, and
            // JSONObject.put with a null value leaves that name out of the body.
            try {
                jsonObject.put("uniqueId", map.get("openid"));
                jsonObject.put("city", map.get("city"));
                jsonObject.put("country", map.get("country"));
                jsonObject.put("nickname", map.get("screen_name"));
                jsonObject.put("language", map.get("language"));
                jsonObject.put("headimgurl", map.get("iconurl"));
                jsonObject.put("sex", map.get("gender"));
                jsonObject.put("province", map.get("province"));
                jsonObject.put("unionid", map.get("unionid"));
                // A fixed plugin id is added to every body sent from this listener.
                jsonObject.put("loginPluginId", "weixinNativeLoginPlugin");
                UserApiUtils.thirdLogin(jsonObject.toString(), thirdLoginCallback);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            L.e(throwable.getMessage());
        }
        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            L.e("onCancel");
        }
    };
    /**
     * Handles the server's reply to thirdLogin. The session is saved before branching, so it is
     * already in preferences whichever of the three outcomes below runs.
     */
    BaseJsonRes thirdLoginCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String data) {
            // Records under LOGINSORT that the reply came from a third-party login; this is
            // written before parsing, so it is kept even if a JSONException follows.
            PreferenceUtils.putBoolean(getContext(), Constants.LOGINSORT, true);
            L.e("获取第三方登录返回数据");
            try {
                JSONObject jsonObject = new JSONObject(data);
                Boolean hasMobile = jsonObject.getBoolean("hasMobile");
                Boolean hasPwd = jsonObject.getBoolean("hasPwd");
                String session = jsonObject.getString("session");
                PreferenceUtils.putString(getContext(), Constants.SESSION, session);
                // hasMobile and hasPwd choose the route: both true finishes the login here, a
                // mobile without a password opens the register screen in mode 2 with an empty id,
                // and no mobile opens it in mode 1 with the saved openId.
                if (hasMobile) {
                    if (hasPwd) {//完善流程结束，进入app
                        String mobile = jsonObject.getString("mobile");
                        String username = jsonObject.getString("username");
                        String avatar = jsonObject.getString("avatar");
                        String signature = jsonObject.getString("signature");
                        String nickName=jsonObject.getString("nickname");
                        String birth=jsonObject.getString("birth");
                        String genders=jsonObject.getString("gender");
                        // A server gender of MALE or FEMALE becomes the display text 男 or 女; any
                        // other value leaves gender null, and that null is what gets stored.
                        String gender=null;
                        if(genders.equals("MALE")){
                            gender="男";
                        }else if(genders.equals("FEMALE")){
                            gender="女";
                        }
                        PreferenceUtils.putString(getContext(), Constants.SIGNATURE, signature);
                        PreferenceUtils.putString(getContext(), Constants.MOBILE, mobile);
                        PreferenceUtils.putString(getContext(), Constants.NICKNAME, nickName);
                        PreferenceUtils.putString(getContext(), Constants.AVATRA, avatar);
                        PreferenceUtils.putString(getContext(), Constants.USERNAME, username);
                        PreferenceUtils.putString(getContext(), Constants.BIRTH, birth);
                        PreferenceUtils.putString(getContext(), Constants.GENDER, gender);
                        // When the server flags the first login of the day, a MessageEvent
                        // carrying the login-points text is posted on the default EventBus for
                        // subscribers elsewhere in the app.
                        Boolean todayFirstLogin=jsonObject.getBoolean("todayFirstLogin");
                        if(todayFirstLogin){
                            EventBus.getDefault().post(new MessageEvent("登录获取积分"));
                        }
                        // The profile values are written before finish(), so screens shown after
                        // this one read the new account.
                        finish();
                    } else {//跳转输入密码界面
                        MGo.goRegister(getActivity(), 2, "", 1);
                    }
                } else {//跳转输入手机号界面
                    MGo.goRegister(getActivity(), 1, openId, 1);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        @Override
        public void onFailure(String s) {
            // Shows the server's failure message in the tip dialog, then logs it.
            MDialog.showFailTipDialog(getActivity(), s);
            L.e("登录失败返回数据msg=" + s);
        }
    };
    /**
     * Handles the reply to loginPwd sent by login(). The button is re-enabled first so it works
     * again after any reply, including an empty one, which returns without storing anything.
     */
    BaseJsonRes pwdLoginCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String data) {
            btn_login.setEnabled(true);
            if(StringUtils.isEmpty(data))return;
            try {
                JSONObject jsonObject = new JSONObject(data);
                String session = jsonObject.getString("session");
                String signature = jsonObject.getString("signature");
                String mobile = jsonObject.getString("mobile");
                String nickName=jsonObject.getString("nickname");
                String avatar=jsonObject.getString("avatar");
                String username=jsonObject.getString("username");
                String birth=jsonObject.getString("birth");
                String genders=jsonObject.getString("gender");
                Boolean todayFirstLogin=jsonObject.getBoolean("todayFirstLogin");
                if(todayFirstLogin){
                    EventBus.getDefault().post(new MessageEvent("登录获取积分"));
                }
                String gender=null;
                if(genders.equals("MALE")){
                    gender="男";
                }else if(genders.equals("FEMALE")){
                    gender="女";
                }
                // All fields are parsed before any write, so a missing key throws JSONException
                // and leaves these preference keys unchanged; the same daily event as in the
                // third-party flow has already been posted at this point.
                PreferenceUtils.putString(getContext(), Constants.SESSION, session);
                PreferenceUtils.putString(getContext(), Constants.SIGNATURE, signature);
                PreferenceUtils.putString(getContext(), Constants.MOBILE, mobile);
                PreferenceUtils.putString(getContext(), Constants.NICKNAME, nickName);
                PreferenceUtils.putString(getContext(), Constants.AVATRA, avatar);
                PreferenceUtils.putString(getContext(), Constants.USERNAME, username);
                PreferenceUtils.putString(getContext(), Constants.BIRTH, birth);
                PreferenceUtils.putString(getContext(), Constants.GENDER, gender);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String s) {
            // Runs only while the fragment is still attached, because getActivity() is null
            // otherwise. It then restores the button, clears the password field, hides any Alerter
            // banner and shows the message.
            if(getActivity()!=null) {
                btn_login.setEnabled(true);
                de_login_pwd.setText("");
                Alerter.hide();
                L.e("登录失败msg=" + s);
                MDialog.showFailTipDialog(getActivity(), s);
            }
        }
    };

    @Override
    public void initUI() {
        // Prefills the phone field with the last value stored under Constants.MOBILE, which both
        // login() and the success callbacks write.
        String text=PreferenceUtils.getString(getContext(), Constants.MOBILE);
        if(!StringUtils.isEmpty(text)) {
            de_login_phone.setText(text);
        }
        ((ContentActivity) getActivity()).setRightTextAndListener("快捷登录注册", view -> {
            MGo.goLogin(getActivity());
            PwdLoginFragment.this.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * A single handler serves the five views wired by the generated binding; the Sensors Data
     * click report after the switch runs for every branch.
     */
    @OnClick({R.id.btn_login, R.id.txt_forget_pwd, R.id.layout_wx,R.id.txt_xieyi, R.id.txt_yinsiw})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Hides the soft keyboard before the input is validated and sent.
                InputMethodUtils.closeSoftKeyboard(getActivity());
                login();
                break;
            case R.id.txt_forget_pwd:
                MGo.goForgetPwd(getActivity());
                break;
            case R.id.layout_wx:
                // The Umeng event is logged before the install check, so taps are counted even
                // when the WeChat client is missing.
                MobclickAgent.onEvent(getActivity(), "android_H5_wechat_log_in");
                loginByPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.txt_xieyi:
                // The agreement and privacy pages are opened at App.getBASE_URL() plus a fixed
                // protocol path.
                MGo.goWeb(getActivity(), "示例应用软件服务协议", App.getBASE_URL()+"/protocol/detail/2_1", false);
                break;
            case R.id.txt_yinsiw:
                MGo.goWeb(getActivity(), "示例应用隐私", App.getBASE_URL()+"/protocol/detail/1_1", false);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 平台登录
     */
    private void loginByPlatform(SHARE_MEDIA share_media) {
        // Starts authorization only when the platform client is installed and shows a toast
        // otherwise; isNeedAuthOnGetUserInfo(true) asks the SDK to authorize on each user-info
        // fetch, and the result arrives in authListener.
        UMShareAPI umShareAPI = UMShareAPI.get(getActivity());
        Boolean isInstall = umShareAPI.isInstall(getActivity(), share_media);
        if (isInstall) {
            UMShareConfig shareConfig = new UMShareConfig();
            shareConfig.isNeedAuthOnGetUserInfo(true);
            umShareAPI.setShareConfig(shareConfig);
            umShareAPI.getPlatformInfo(getActivity(), share_media, authListener);
        } else {
            L.showToast("未安装客户端");
        }
    }

    /**
     * Checks run in order: an empty name, then an all-digit name that RegUtils.isMobileNumber
     * rejects, then an empty password, and each attempt shows at most one tip. A name containing
     * letters skips the mobile check. The name is saved under the plain key username before
     * validation, even when it is rejected, while MOBILE is written only once the request is sent.
     */
    private void login() {
        String userName = de_login_phone.getText().toString().trim();
        PreferenceUtils.putString(getContext(), "username", userName);
        String pwd = de_login_pwd.getText().toString().trim();
        if (StringUtils.isEmpty(userName)) {
            showErrorTip(getString(R.string.tip_err_phone1));
        } else if (RegUtils.isNumber(userName) && !RegUtils.isMobileNumber(userName)) {
            showErrorTip(getString(R.string.tip_err_phone2));
        } else if (StringUtils.isEmpty(pwd)) {
            showErrorTip("请输入密码");
        } else {
            // The button stays disabled until pwdLoginCallback answers, which blocks repeat
            // submissions while the request is in flight.
            btn_login.setEnabled(false);
            PreferenceUtils.putString(getContext(), Constants.MOBILE, userName);
            UserApiUtils.loginPwd(userName, pwd, pwdLoginCallback);
        }
    }

    private void showErrorTip(String tip) {
        MDialog.showFailTipDialog(getActivity(), tip);
    }

    @Override
    public void initData() {

    }
}
