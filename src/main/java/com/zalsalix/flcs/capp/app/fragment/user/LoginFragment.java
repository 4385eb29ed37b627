/*
 * Runs a phone-number login screen that uses an SMS code, and also offers WeChat login through the
 * UMeng share SDK. A code request validates the phone, then goes through ensureCookie, which calls
 * fetchCookie when no cookie key is stored, and then sendShortMessage. The server may answer 7003
 * or 7004, which opens a slider image dialog; its outcome comes back as an EventBus MessageEvent
 * that either starts the countdown or resets the code button. The countdown timer field is shared
 * by toSetTimer, resetCodeButton and onDestroy. Login replies are parsed into preferences, and
 * then the fragment either closes or opens the register screen.
 */
package com.zalsalix.flcs.capp.app.fragment.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.activity.ContentActivity;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.app.dialog.MDialog;
import com.zalsalix.flcs.capp.app.dialog.SeekbarImageCodeDialog;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.UserApiUtils;
import com.zalsalix.flcs.capp.utils.InputMethodUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.utils.RegUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.zalsalix.flcs.capp.widget.ClearWriteEditText;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment {


    @BindView(R.id.de_login_phone)
    ClearWriteEditText de_login_phone;
    @BindView(R.id.de_login_code)
    ClearWriteEditText de_login_code;

    @BindView(R.id.btn_getcode)
    Button btn_getcode;

    @BindView(R.id.btn_login)
    Button btn_login;

    /**
     * Replaced by a new dialog on each 7003/7004 reply; the slider result reaches this class
     * through EventBus, not through this field.
     */
    private SeekbarImageCodeDialog imageCodeDialog;
    /**
     * Passed unchanged to UserApiUtils.sendCode; nothing in this class assigns it.
     */
    int sendCodeMode = -1;

    private CountDownTimer countDownTimer;

    /**
     * Cached copy of the cookie pair kept in default SharedPreferences; sendShortMessage sends
     * whatever these hold at the time it is called.
     */
    private String cookieKey;
    private String cookieValue;
    /**
     * Set when WeChat authorization completes, and passed to the register screen when the server
     * reports no bound mobile.
     */
    String openId;
    /**
     * Sent with each code request and handed to the slider dialog; this class never assigns it.
     */
    private int codeType;

    // page name reported to the analytics SDK
    private String pageName = "android_phone_verification_code";

    /**
     * Arguments bundle is empty; the fragment reads nothing from it.
     */
    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment instance = new LoginFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_login;
    }

    @Override
    public void initData() {

    }

    /**
     * Paired with onPageEnd in onPause so the analytics SDK sees one page session per visible
     * period under pageName.
     */
    @Override
    public void onResume() {
        super.onResume();
        L.e("onResume    MobclickAgent.onPageStart------" + pageName);
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        L.e("onPause    MobclickAgent.onPageEnd------" + pageName);
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Unregisters the subscription made in initUI and cancels any running countdown, so onTick no
     * longer writes to btn_getcode after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Registers for EventBus, prefills the last stored mobile, and sets the host's right-hand text
     * to switch to password login and close this fragment; the cast assumes the host is a
     * ContentActivity.
     */
    @Override
    public void initUI() {
        EventBus.getDefault().register(this);
        String mobileNo = PreferenceUtils.getString(getContext(), Constants.MOBILE);
        if (!StringUtils.isEmpty(mobileNo)) {
            de_login_phone.setText(mobileNo);
        }
        // Stays disabled until inputWatcher sees the first edit in the code field.
        btn_login.setEnabled(false);

        de_login_code.addTextChangedListener(inputWatcher);
        ((ContentActivity) getActivity()).setRightTextAndListener("\u8d26\u53f7\u5bc6\u7801\u767b\u5f55", v -> {
            MGo.goPwdLogin(getActivity());
            finish2();
        });

    }

    /**
     * Runs on the main thread because both branches touch views; the message is compared against
     * two fixed strings, and any other text is ignored, including the event this class posts
     * itself after a first daily login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        String dataobj = messageEvent.getMessage();
        L.e("\u6ed1\u52a8\u9a8c\u8bc1\u5b8c\u6bd5dataobj=" + dataobj);
        if (dataobj.equals("\u6ed1\u52a8\u9a8c\u8bc1\u5b8c\u6bd5")) {
            toSetTimer();
        } else if (dataobj.equals("\u6ed1\u52a8\u9a8c\u8bc1\u5931\u8d25")) {
            resetCodeButton();
        }

    }

    /**
     * The id list must match the listeners attached in LoginFragment_ViewBinding, which forwards
     * every click here.
     */
    @OnClick({R.id.btn_getcode, R.id.txt_xieyi, R.id.txt_yinsiw, R.id.btn_login, R.id.layout_wx, R.id.layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getcode:
                requestVerificationCode();
                break;
            case R.id.txt_xieyi:
                // Both agreement pages are loaded from paths under App.getBASE_URL().
                MGo.goWeb(getActivity(), "\u4e00\u89c1\u542f\u52a8\u8f6f\u4ef6\u670d\u52a1\u534f\u8bae", App.getBASE_URL() +"/protocol/detail/2_1", false);
                break;
            case R.id.txt_yinsiw:
                MGo.goWeb(getActivity(), "\u4e00\u89c1\u542f\u52a8\u9690\u79c1", App.getBASE_URL() +"/protocol/detail/1_1", false);
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.layout_wx:
                // The analytics event is logged before authorization, even when the client turns
                // out to be missing.
                MobclickAgent.onEvent(getActivity(), "android_H5_wechat_log_in");
                authorizeThirdParty(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.layout:
                InputMethodUtils.closeSoftKeyboard(getActivity());
                break;
            default:
        }
    }


    /**
     * Releases the share API once the view is gone; onActivityResult and onSaveInstanceState below
     * forward to it so the authorization callback can complete.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UMShareAPI.get(getActivity()).release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        UMShareAPI.get(getActivity()).onSaveInstanceState(outState);
    }


    /**
     * Receives the WeChat authorization result; only onComplete continues the flow, while error
     * and cancel are just logged with no change to the UI.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            L.e("onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            L.e("onComplete");
            // only the keys are logged, the values carry access tokens
            L.e("map=" + map.keySet());

            // Saved before the request so thirdLoginCallback can pass it on when the account has
            // no mobile.
            openId = map.get("openid");
            JSONObject json = new JSONObject();
            try {
                json.put("uniqueId", map.get("openid"));
                json.put("city", map.get("city"));
                json.put("country", map.get("country"));
                json.put("nickname", map.get("screen_name"));
                json.put("language", map.get("language"));
                json.put("headimgurl", map.get("iconurl"));
                json.put("sex", map.get("gender"));
                json.put("province", map.get("province"));
                json.put("unionid", map.get("unionid"));
                // Fixed plugin id sent with every third-party login body.
                json.put("loginPluginId", "weixinNativeLoginPlugin");

                UserApiUtils.thirdLogin(json.toString(), thirdLoginCallback);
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
     * Fetches the user info of the given platform if its client is installed.
     *
     * @param platformType
     */
    private void authorizeThirdParty(SHARE_MEDIA platformType) {
        UMShareAPI mShareAPI = UMShareAPI.get(getActivity());
        if (mShareAPI.isInstall(getActivity(), platformType)) {
            UMShareConfig config = new UMShareConfig();
            // Requires authorization before user info is fetched, so onComplete receives the
            // platform's profile fields.
            config.isNeedAuthOnGetUserInfo(true);
            mShareAPI.setShareConfig(config);
            mShareAPI.getPlatformInfo(getActivity(), platformType, authListener);
        } else {
            // Shown when the platform client is not installed; no request is made.
            L.showToast("\u672a\u5b89\u88c5\u5ba2\u6237\u7aef");
        }
    }

    /**
     * Validation runs in order: empty phone, then mobile format, then empty code; the first
     * failure shows a dialog, shakes that field and returns.
     */
    private void doLogin() {
        InputMethodUtils.closeSoftKeyboard(getActivity());
        String phoneNumber = de_login_phone.getText().toString().trim();
        String code = de_login_code.getText().toString().trim();

        if (StringUtils.isEmpty(phoneNumber)) {
            MDialog.showFailTipDialog(getActivity(), getString(R.string.tip_err_phone1));
            de_login_phone.setShakeAnimation();
            return;
        }
        if (!RegUtils.isMobileNumber(phoneNumber)) {
            MDialog.showFailTipDialog(getActivity(), getString(R.string.tip_err_phone2));
            de_login_phone.setShakeAnimation();
            return;
        }
        if (StringUtils.isEmpty(code)) {
            MDialog.showFailTipDialog(getActivity(), getString(R.string.tip_err_pwd));
            de_login_code.setShakeAnimation();
            return;
        }
        // Disabled so the request cannot be sent twice; both loginCallback branches enable it
        // again.
        btn_login.setEnabled(false);
        UserApiUtils.login(phoneNumber, code, loginCallback);
    }


    /**
     * Applies the same two phone checks as doLogin before any network call.
     */
    private void requestVerificationCode() {
        String phoneNumber = de_login_phone.getText().toString().trim();
        if (StringUtils.isEmpty(phoneNumber)) {
            MDialog.showFailTipDialog(getActivity(), getString(R.string.tip_err_phone1));
            de_login_phone.setShakeAnimation();
            return;
        }
        if (!RegUtils.isMobileNumber(phoneNumber)) {
            MDialog.showFailTipDialog(getActivity(), getString(R.string.tip_err_phone2));
            de_login_phone.setShakeAnimation();
            return;
        }
        ensureCookie();
    }

    /**
     * Only the stored key decides the path: an empty key, such as on first run, leads to
     * fetchCookie, which later calls sendShortMessage itself; a stored key goes straight to
     * sending with whatever value was stored.
     */
    private void ensureCookie() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        cookieKey = sharedPref.getString("cookieKey", "");
        cookieValue = sharedPref.getString("cookieValue", "");

        if (cookieKey == null || cookieKey.equals("")) {
            fetchCookie();
        } else {
            sendShortMessage();
        }
    }

    /**
     * Requests the cookie needed for sending the code and stores it.
     */
    private void fetchCookie() {
        // On failure the code button is left as is; it was never disabled, because
        // sendShortMessage had not run yet.
        UserApiUtils.getShortMessageVerification(new BaseJsonRes() {
            @Override
            public void onSuccess(final String data) {
                L.e("\u83b7\u53d6\u9a8c\u8bc1\u7801\u7684\u8be6\u60c5cookie data=" + data);
                // Switches to the UI thread because sendShortMessage updates btn_getcode.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(data);
                        try {
                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                            cookieKey = object.getString("key");
                            cookieValue = object.getString("value");
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString("cookieKey", cookieKey);
                            editor.putString("cookieValue", cookieValue);
                            // commit writes synchronously, so the pair is on disk before the code
                            // request goes out.
                            editor.commit();
                            sendShortMessage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


            }

            @Override
            public void onFailure(String msg) {
                L.e("\u83b7\u53d6\u9a8c\u8bc1\u7801\u7684\u8be6\u60c5msg=" + msg);
            }
        });

    }


    /**
     * Disables the code button until a reply arrives: success starts the countdown, a 7003/7004
     * failure keeps it disabled until the slider event, and other failures reset it.
     */
    private void sendShortMessage() {
        String phoneNumber = de_login_phone.getText().toString().trim();
        btn_getcode.setEnabled(false);
        UserApiUtils.sendCode(phoneNumber, codeType, cookieKey, cookieValue, sendCodeMode, sendCodeCallback);
    }


    /**
     * Any change to the code field, even clearing it, enables login; loginCallback's failure
     * branch clears the field, which also fires this.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            btn_login.setEnabled(true);
            btn_login.setBackground(getResources().getDrawable(R.drawable.bg_red_shape));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Enables the login button before parsing, so it is usable again on every path, including
     * empty data, which returns without storing anything.
     */
    BaseJsonRes loginCallback = new BaseJsonRes() {

        @Override
        public void onSuccess(String data) {
            btn_login.setEnabled(true);
            if (StringUtils.isEmpty(data))
                return;
            try {
                JSONObject jsonObject = new JSONObject(data);
                // hasPwd, session, mobile, nickname and todayFirstLogin are required; a missing
                // key throws JSONException, and the values stored before it remain in preferences.
                boolean hasPwd = jsonObject.getBoolean("hasPwd");
                String session = jsonObject.getString("session");
                PreferenceUtils.putString(getContext(), Constants.SESSION, session);
                String mobile = jsonObject.getString("mobile");
                PreferenceUtils.putString(getContext(), Constants.MOBILE, mobile);
                String nickname = jsonObject.getString("nickname");
                PreferenceUtils.putString(getContext(), Constants.NICKNAME, nickname);

                boolean todayFirstLogin = jsonObject.getBoolean("todayFirstLogin");
                if (todayFirstLogin) {
                    // Posted only when the server flags the first login of the day.
                    EventBus.getDefault().post(new MessageEvent("\u767b\u5f55\u83b7\u53d6\u79ef\u5206"));
                }
                // Without a password, this fragment closes and the register screen opens instead
                // of finishing the login.
                if (!hasPwd) {
                    // no password yet: continue in the register flow
                    finish2();
                    MGo.goRegister(getActivity(), 2, "", 2);
                } else {
                    String signature = jsonObject.getString("signature");
                    String avatar = jsonObject.getString("avatar");
                    String username = jsonObject.getString("username");
                    String birth = jsonObject.getString("birth");
                    String genderTemp = jsonObject.getString("gender");
                    // Only "MALE" and "FEMALE" are mapped; any other value stores null under
                    // GENDER.
                    String gender = null;
                    if (genderTemp.equals("MALE")) {
                        gender = "\u7537";
                    } else if (genderTemp.equals("FEMALE")) {
                        gender = "\u5973";
                    }
                    PreferenceUtils.putString(getContext(), Constants.SIGNATURE, signature);
                    PreferenceUtils.putString(getContext(), Constants.AVATRA, avatar);
                    PreferenceUtils.putString(getContext(), Constants.USERNAME, username);

                    PreferenceUtils.putString(getContext(), Constants.BIRTH, birth);
                    PreferenceUtils.putString(getContext(), Constants.GENDER, gender);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Clears the code field so a new code must be entered, then shows the server message.
        @Override
        public void onFailure(String msg) {
            btn_login.setEnabled(true);
            de_login_code.setText("");
            MDialog.showFailTipDialog(getActivity(), msg);
            L.e("\u767b\u5f55\u5931\u8d25\u8fd4\u56de\u6570\u636emsg=" + msg);
        }
    };


    BaseJsonRes sendCodeCallback = new BaseJsonRes() {

        @Override
        public void onSuccess(String data) {
            // Success shows a tip and starts the countdown; toSetTimer ignores the call if a
            // countdown is already running.
            L.e("\u77ed\u4fe1 SendCodeCallback=" + data);
            MDialog.showSuccessTipDialog(getActivity(), "\u77ed\u4fe1\u4e0b\u53d1\u6210\u529f");
            toSetTimer();
        }

        @Override
        public void onFailure(String msg) {
            L.e("\u77ed\u4fe1\u4e0b\u53d1\u5931\u8d25msg=" + msg);
            // these codes ask for the slider image check first
            if (msg.equals("7003") || msg.equals("7004")) {
                showImageCodeDialog();
            } else {
                MDialog.showFailTipDialog(getActivity(), msg);
                resetCodeButton();
            }

        }
    };

    /**
     * Called on timer finish, on a non-slider send failure and on a failed slider event; it
     * cancels and clears the timer so the next toSetTimer can create a new one.
     */
    private void resetCodeButton() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        btn_getcode.setText(getText(R.string.get_phone_code));
        btn_getcode.setEnabled(true);
        btn_getcode.setBackground(getResources().getDrawable(R.drawable.bg_red_shape));
    }


    /**
     * The dialog receives the trimmed phone and codeType; its result comes back as a MessageEvent
     * handled by onMessageEvent.
     */
    private void showImageCodeDialog() {
        String phoneNumber = de_login_phone.getText().toString().trim();
        imageCodeDialog = new SeekbarImageCodeDialog(getActivity(), phoneNumber, codeType);
        imageCodeDialog.show();
    }


    /**
     * Stores the session, nickname and mobile, then takes one of three routes: mobile and password
     * both present store the full profile, open the main activity and finish; a mobile without a
     * password opens register with fixed arguments; no mobile opens register with openId.
     */
    BaseJsonRes thirdLoginCallback = new BaseJsonRes() {

        @Override
        public void onSuccess(String data) {
            L.e("\u83b7\u53d6\u7b2c\u4e09\u65b9\u767b\u5f55\u8fd4\u56de\u6570\u636e");
            try {
                JSONObject jsonObject = new JSONObject(data);
                // getBoolean unboxes into Boolean, so a missing key throws JSONException rather
                // than yielding null.
                Boolean hasMobile = jsonObject.getBoolean("hasMobile");
                Boolean hasPwd = jsonObject.getBoolean("hasPwd");
                String session = jsonObject.getString("session");
                PreferenceUtils.putString(getContext(), Constants.SESSION, session);
                String nickname = jsonObject.getString("nickname");
                PreferenceUtils.putString(getContext(), Constants.NICKNAME, nickname);
                String mobile = jsonObject.getString("mobile");
                PreferenceUtils.putString(getContext(), Constants.MOBILE, mobile);
                if (hasMobile) {
                    if (hasPwd) {
                        L.e("\u624b\u673a\u53f7\u5bc6\u7801\u90fd\u6709\u7684\u60c5\u51b5\u4e0b");
                        String username = jsonObject.getString("username");
                        String avatar = jsonObject.getString("avatar");
                        String signature = jsonObject.getString("signature");
                        String birth = jsonObject.getString("birth");

                        String genderTemp = jsonObject.getString("gender");
                        String gender = null;
                        if (genderTemp.equals("MALE")) {
                            gender = "\u7537";
                        } else if (genderTemp.equals("FEMALE")) {
                            gender = "\u5973";
                        }

                        PreferenceUtils.putString(getContext(), Constants.SIGNATURE, signature);
                        PreferenceUtils.putString(getContext(), Constants.AVATRA, avatar);
                        PreferenceUtils.putString(getContext(), Constants.USERNAME, username);
                        PreferenceUtils.putString(getContext(), Constants.BIRTH, birth);
                        PreferenceUtils.putString(getContext(), Constants.GENDER, gender);

                        boolean todayFirstLogin = jsonObject.getBoolean("todayFirstLogin");
                        // Unlike loginCallback, the daily-first-login event is posted only on the
                        // full-profile route.
                        if (todayFirstLogin) {
                            EventBus.getDefault().post(new MessageEvent("\u767b\u5f55\u83b7\u53d6\u79ef\u5206"));
                        }

                        MGo.goMainActivity(getActivity());
                        finish();
                    } else {
                        // mobile bound but no password yet
                        MGo.goRegister(getActivity(), 2, "", 1);
                    }
                } else {
                    // no mobile bound to this account yet
                    MGo.goRegister(getActivity(), 1, openId, 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String msg) {
            MDialog.showFailTipDialog(getActivity(), msg);
            L.e("\u767b\u5f55\u5931\u8d25\u8fd4\u56de\u6570\u636emsg=" + msg);

        }
    };


    /**
     * Creates a countdown only when none is running. It runs for 3 * 60 * 1000 = 180000 ms and
     * ticks every 1000 ms; a tick at 179500 ms left shows "179 s".
     */
    public void toSetTimer() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(3 * 60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Skips view updates once the host activity is finishing.
                    if (!getActivity().isFinishing()) {
                        int seconds = (int) (millisUntilFinished / 1000);
                        btn_getcode.setText(seconds + " s");
                        btn_getcode.setBackground(getResources().getDrawable(R.drawable.bg_gary_dd));
                    }
                }

                @Override
                public void onFinish() {
                    // Restores the code button and clears the timer field when the 180 seconds
                    // end.
                    resetCodeButton();
                }
            };
            countDownTimer.start();
        }
    }
}
