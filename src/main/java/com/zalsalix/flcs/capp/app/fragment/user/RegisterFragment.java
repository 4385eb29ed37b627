/*
 * Runs phone-number sign-in with an SMS code and, when layoutMode is 2, lets the user set a
 * password. Tapping get-code loads a cookie pair from default SharedPreferences, fetching and
 * saving it first if the key is empty, then sends the code; a send success, or a slider-success
 * event arriving over EventBus, starts a single 180-second countdown on the get-code button. Login
 * sends phone, code and uniqueId to bindPhone and, on success, stores the session and opens the
 * main or register page. Confirm checks the password and sends it to setpwd, whose callback stores
 * the returned profile. The EventBus registration made in initUI is undone in onDestroy, and the
 * shared countDownTimer field keeps at most one countdown running.
 */
package com.zalsalix.flcs.capp.app.fragment.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号登录
 */
public class RegisterFragment extends BaseFragment {
    @BindView(R.id.de_login_phone)
    ClearWriteEditText de_login_phone;
    @BindView(R.id.de_login_code)
    ClearWriteEditText de_login_code;
    @BindView(R.id.de_login_pwd)
    ClearWriteEditText de_login_pwd;
    @BindView(R.id.btn_getcode)
    Button btn_getcode;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.layout_one)
    View layout_one;
    @BindView(R.id.layout_two)
    View layout_two;
    /**
     * 2 hides layout_one and shows layout_two in initUI; any other value leaves the layout as
     * inflated.
     */
    int layoutMode;//2:注册设置密码
    int sourceType = 0;
    /**
     * Sent with the phone and code to bindPhone; stays null when the two-argument factory is used.
     */
    private String uniqueId;
    /**
     * Runs the delayed close after registration and the delayed session clear after a failure,
     * each 1200 ms later.
     */
    private Handler handler = new Handler();
    private SeekbarImageCodeDialog imageCodeDialog;

    //发短信接口参数
    int scene = -1, codeType = 2;

    //cookie
    private String cookieKey, cookieValue;
    //倒计时
    private CountDownTimer countDownTimer;

    private String phone;

    /**
     * The bundle stays empty; layoutMode and sourceType are written straight into fields, and
     * uniqueId is left null.
     */
    public static RegisterFragment newInstance(int layoutMode, int sourceType) {
        Bundle args = new Bundle();
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        fragment.layoutMode = layoutMode;
        fragment.sourceType = sourceType;
        return fragment;
    }

    /**
     * Same as the two-argument factory, but also keeps the uniqueId that submitPhoneLogin later
     * sends.
     */
    public static RegisterFragment newInstance(int layoutMode, String uniqueId, int sourceType) {
        Bundle args = new Bundle();
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        fragment.layoutMode = layoutMode;
        fragment.sourceType = sourceType;
        fragment.uniqueId = uniqueId;
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_register;
    }

    //UI
    @Override
    public void initUI() {
        // onMessageEvent receives events only between this call and the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Stays disabled until the code field's watcher fires or a login callback enables it
        // again.
        btn_login.setEnabled(false);
        de_login_code.addTextChangedListener(loginTextWatcher);
        if (layoutMode == 2) {//2:注册设置密码
            layout_one.setVisibility(View.GONE);
            layout_two.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Delivered on the main thread; the success string starts the countdown, the failure string
     * resets the get-code button, and any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String dataobj = event.getMessage();
        L.e("滑动验证完毕dataobj=" + dataobj);
        if (dataobj.equals("滑动验证完毕")) {
            toSetTimer();
        } else if (dataobj.equals("滑动验证失败")) {
            resetGetCodeButton();
        }
    }

    /**
     * The binding class routes all five views here; the tracking call after the switch runs for
     * every branch.
     */
    @OnClick({R.id.btn_confirm, R.id.txt_xieyi, R.id.txt_yinsiw, R.id.btn_login, R.id.btn_getcode})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_getcode:
                validatePhoneAndRequestCode();
                break;
            case R.id.btn_login:
                submitPhoneLogin();
                break;
            case R.id.btn_confirm:
                submitPassword();
                break;
            case R.id.txt_xieyi:
                // Both protocol pages are built from the app's base URL plus a fixed path.
                MGo.goWeb(getActivity(), "示例应用软件服务协议", App.getBASE_URL() + "/protocol/detail/2_1", false);
                break;
            case R.id.txt_yinsiw:
                MGo.goWeb(getActivity(), "示例应用隐私", App.getBASE_URL() + "/protocol/detail/1_1", false);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 设置用户密码
     */
    private void submitPassword() {
        // Only characters accepted by isNumberLetter pass, and the length must be 6 to 18
        // inclusive, so a 5-character "abc12" fails and the field shakes.
        String password = de_login_pwd.getText().toString();
        if (!RegUtils.isNumberLetter(password) || password.length() < 6 || password.length() > 18) {
            MDialog.showFailTipDialog(getActivity(), "请输入6-18位的字母和数字");
            de_login_pwd.setShakeAnimation();
            return;
        }
        // The server's reply is handled by registerCallback.
        UserApiUtils.setpwd(password, registerCallback);
    }

    /**
     * 手机号验证码登录
     */
    private void submitPhoneLogin() {
        // Checks run in order: empty phone, phone format, then empty code; the first failure shows
        // its tip, shakes its field and stops.
        InputMethodUtils.closeSoftKeyboard(getActivity());
        String phone = de_login_phone.getText().toString().trim();
        String code = de_login_code.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            MDialog.showFailTipDialog(getActivity(), getString(R.string.tip_err_phone1));
            de_login_phone.setShakeAnimation();
            return;
        }
        if (!RegUtils.isMobileNumber(phone)) {
            MDialog.showFailTipDialog(getActivity(), getString(R.string.tip_err_phone2));
            de_login_phone.setShakeAnimation();
            return;
        }
        if (StringUtils.isEmpty(code)) {
            MDialog.showFailTipDialog(getActivity(), getString(R.string.tip_err_pwd));
            de_login_code.setShakeAnimation();
            return;
        }
        // Disabled so a second tap cannot send a second request; both loginCallback branches
        // enable it again.
        btn_login.setEnabled(false);
        L.e("获取登录的uniqueId=" + uniqueId);
        // Stored before the request; a successful reply overwrites it with the server's mobile.
        PreferenceUtils.putString(getContext(), Constants.MOBILE, phone);
        UserApiUtils.bindPhone("weixinNativeLoginPlugin", uniqueId, phone, code, loginCallback);
    }

    //登录回调
    BaseJsonRes loginCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String msg) {
            // A page already left stores nothing and opens nothing.
            if (getActivity() == null) return;
            btn_login.setEnabled(true);
            // An empty reply re-enables the button and stops, storing nothing and leaving the page
            // open.
            if (StringUtils.isEmpty(msg)) {
                return;
            }
            // A missing key throws into the catch, which skips navigation and finish; if only
            // "hasPwd" is missing, mobile, username and session are already stored.
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String mobile = jsonObject.getString("mobile");
                String username = jsonObject.getString("username");
                String session = jsonObject.getString("session");
                PreferenceUtils.putString(getContext(), Constants.MOBILE, mobile);
                PreferenceUtils.putString(getContext(), Constants.USERNAME, username);
                PreferenceUtils.putString(getContext(), Constants.SESSION, session);
                //跳转主页或注册页面
                Boolean hasPwd = jsonObject.getBoolean("hasPwd");
                // True opens the main screen; false opens the register page with 2, an empty
                // string and 1.
                if (hasPwd) {
                    MGo.goMainActivity(getActivity());
                } else {
                    MGo.goRegister(getActivity(), 2, "", 1);
                }
                // Runs after either navigation, so the page closes in both cases.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String msg) {
            if (getActivity() == null) return;
            btn_login.setEnabled(true);
            // The code is cleared so a new one must be typed before the next try.
            de_login_code.setText("");
            MDialog.showFailTipPhoneDialog(getActivity(), msg);
        }
    };

    /**
     * 请求发送验证码
     */
    private void validatePhoneAndRequestCode() {
        // Only emptiness is checked here; the mobile-format check happens at login.
        String phone = de_login_phone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            MDialog.showFailTipDialog(getActivity(), getString(R.string.tip_err_phone1));
            de_login_phone.setShakeAnimation();
            return;
        }
        //加载验证码cookie，然后再根据有无弹窗加载滑块图形验证
        loadCookiesAndSendCode();
    }

    /**
     * An empty or null key sends the flow through fetchVerificationCookie, which saves a new pair
     * and then sends; otherwise the cached pair is used at once.
     */
    private void loadCookiesAndSendCode() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        cookieKey = pref.getString("cookieKey", "");
        cookieValue = pref.getString("cookieValue", "");
        if (cookieKey == null || cookieKey.equals("")) {//若cookie为空，获取cookie
            fetchVerificationCookie();
        } else {//若cookie存在，直接获取验证码
            sendVerificationCode();
        }
    }

    //发验证码
    private void sendVerificationCode() {
        String phone = de_login_phone.getText().toString().trim();
        // The button is disabled right after the request; only resetGetCodeButton enables it
        // again, on failure, slider failure or countdown end.
        UserApiUtils.sendCode(phone, codeType, cookieKey, cookieValue, scene, smsCallback);
        btn_getcode.setEnabled(false);
    }

    /**
     * Restores label, enabled state and red background, and cancels any countdown first so a late
     * tick cannot overwrite the label.
     */
    private void resetGetCodeButton() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        btn_getcode.setText(getText(R.string.get_phone_code));
        btn_getcode.setEnabled(true);
        btn_getcode.setBackground(getResources().getDrawable(R.drawable.bg_red_shape));
    }

    //发送短信回调
    BaseJsonRes smsCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String msg) {
            // A page already left starts no countdown.
            if (getActivity() == null) return;
            MDialog.showSuccessTipDialog(getActivity(), "短信下发成功");
            // Starts the 180-second lock on the get-code button after the tip is shown.
            toSetTimer();
        }

        @Override
        public void onFailure(String msg) {
            L.e("短信下发失败msg=" + msg);
            if (getActivity() == null) return;
            // For these two codes the button stays disabled and the slider dialog opens; the
            // countdown waits for the slider's success event.
            if (msg.equals("7003") || msg.equals("7004")) {//需要图形验证
                showImageCodeDialog();
            } else {
                MDialog.showFailTipDialog(getActivity(), msg);
                // Any other failure re-enables the button so the user can retry.
                resetGetCodeButton();
            }
        }
    };

    /**
     * 获取短信验证码cookie
     */
    private void fetchVerificationCookie() {
        // A successful reply is parsed on the UI thread, saved with commit, and then
        // sendVerificationCode runs; a failure only logs, so the get-code button, never disabled
        // on this path, stays usable.
        UserApiUtils.getShortMessageVerification(new BaseJsonRes() {
            @Override
            public void onSuccess(String data) {
                L.e("获取验证码的详情cookie data=" + data);
                // A page already left sends no SMS.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply missing "key" or "value" stores nulls, and the next
                        // loadCookiesAndSendCode then fetches again.
                        com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSONObject.parseObject(data);
                        try {
                            SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                            cookieKey = obj.getString("key");
                            cookieValue = obj.getString("value");
                            SharedPreferences.Editor editor = mySharedPreferences.edit();
                            editor.putString("cookieKey", cookieKey);
                            editor.putString("cookieValue", cookieValue);
                            editor.commit();
                            sendVerificationCode();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                L.e("获取验证码的详情msg=" + msg);
            }
        });
    }

    /**
     * 图形验证
     */
    private void showImageCodeDialog() {
        String phone = de_login_phone.getText().toString().trim();
        // The dialog gets the current phone text and the same codeType used for sendCode.
        imageCodeDialog = new SeekbarImageCodeDialog(getActivity(), phone, codeType);
        imageCodeDialog.show();
    }

    /**
     * Any change to the code field, even one that empties it, enables login and paints it red;
     * submitPhoneLogin rejects an empty code.
     */
    private TextWatcher loginTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            btn_login.setEnabled(true);
            btn_login.setBackground(getResources().getDrawable(R.drawable.bg_red_shape));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //获取验证码倒计时，180秒
    public void toSetTimer() {
        // A call while a countdown runs does nothing, so the slider event and the send success
        // cannot start two timers.
        if (countDownTimer == null) {
            // 180000 ms total with a tick every 1000 ms.
            countDownTimer = new CountDownTimer(180000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    // Integer division truncates, so 179500 ms left shows "179 s".
                    int second = (int) (millisUntilFinished / 1000L);
                    btn_getcode.setText(second + " s");
                    btn_getcode.setBackground(getResources().getDrawable(R.drawable.bg_gary_dd));
                }

                @Override
                public void onFinish() {
                    // On finish the button returns to its enabled red state and the timer field is
                    // nulled.
                    resetGetCodeButton();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Receives the setpwd reply and stores the returned profile in preferences.
     */
    BaseJsonRes registerCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String msg) {
            MDialog.showSuccessTipDialog(getActivity(), "注册成功");
            try {
                // All keys are read before anything is stored, so one missing key throws before
                // any store and nothing from this reply is kept.
                JSONObject jsonObject = new JSONObject(msg);
                String session = jsonObject.getString("session");
                String signature = jsonObject.getString("signature");
                String mobile = jsonObject.getString("mobile");
                String avatar = jsonObject.getString("avatar");
                String username = jsonObject.getString("username");
                String birth = jsonObject.getString("birth");
                String gender = jsonObject.getString("gender");
                String newPersonCouponId = jsonObject.getString("newPersonCouponId");
                L.e("设置密码返回优惠券详情id=" + newPersonCouponId);
                if (StringUtils.isEmpty(newPersonCouponId)) {
                    PreferenceUtils.putString(getContext(), Constants.NEWPERSONCOUPONID, newPersonCouponId);
                } else {
                    PreferenceUtils.putString(getContext(), Constants.NEWPERSONCOUPONID, newPersonCouponId);
                }
                // "MALE" and "FEMALE" become the matching display words; any other value stores
                // null.
                if (gender.equals("MALE")) {
                    gender = "男";
                } else if (gender.equals("FEMALE")) {
                    gender = "女";
                } else {
                    gender = null;
                }
                PreferenceUtils.putString(getContext(), Constants.SESSION, session);
                PreferenceUtils.putString(getContext(), Constants.SIGNATURE, signature);
                PreferenceUtils.putString(getContext(), Constants.MOBILE, mobile);
                PreferenceUtils.putString(getContext(), Constants.AVATRA, avatar);
                PreferenceUtils.putString(getContext(), Constants.USERNAME, username);
                PreferenceUtils.putString(getContext(), Constants.BIRTH, birth);
                PreferenceUtils.putString(getContext(), Constants.GENDER, gender);
                // Also sets the isFirst flag to true after the profile is stored.
                PreferenceUtils.putBoolean(getActivity(), Constants.isFirst, true);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A page already left has nothing to close.
            if (getActivity() == null) return;
            //注册完成，关闭页面
            handler.postDelayed(() -> finishRegistration(), 1200);
        }

        private void finishRegistration() {
            finish2();
        }

        @Override
        public void onFailure(String msg) {
            if (getActivity() == null) return;
            // Re-enables get-code, shows the server message, and writes an empty session 1200 ms
            // later.
            resetGetCodeButton();
            MDialog.showFailTipDialog(getActivity(), msg);
            handler.postDelayed(() -> clearSession(), 1200);//注册失败，清除掉session
        }

        private void clearSession() {
            PreferenceUtils.putString(getContext(), Constants.SESSION, "");
        }
    };
}
