/*
 * Drives a password-reset form where the user enters a phone number, gets an SMS code, and types a
 * new password twice. Tapping get-code validates the phone and loads a saved cookie key/value from
 * default shared preferences, fetching and storing one from the server when none is saved, then
 * sends the SMS request. A server failure with either of two listed codes opens a slider image
 * dialog, and its outcome comes back as an EventBus message. A successful send or a completed
 * slider starts a 180-second countdown on the code button, and the shared timer field keeps it to
 * one countdown at a time. Submit checks the fields, disables confirm during the request and
 * closes the page on success, while resume and pause report page start and end to the analytics
 * agent.
 */
package com.zalsalix.flcs.capp.app.fragment.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.app.dialog.MDialog;
import com.zalsalix.flcs.capp.app.dialog.SeekbarImageCodeDialog;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.UserApiUtils;
import com.zalsalix.flcs.capp.utils.InputMethodUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.RegUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.zalsalix.flcs.capp.widget.ClearWriteEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 *  Description : 忘记密码的页面
 */
public class ForgetPwdFragment extends BaseFragment {

    @BindView(R.id.de_login_phone)
    ClearWriteEditText de_login_phone;

    @BindView(R.id.de_login_code)
    ClearWriteEditText de_login_code;

    @BindView(R.id.de_login_pwd)
    ClearWriteEditText de_login_pwd;

    @BindView(R.id.de_relogin_pwd)
    ClearWriteEditText de_relogin_pwd;

    @BindView(R.id.btn_getcode)
    Button btn_getcode;

    @BindView(R.id.btn_confirm)
    Button btn_confirm;

    /**
     * Non-null only while a countdown runs; toSetTimer skips creating a second one, and
     * resetCodeButton and onDestroy cancel and clear it.
     */
    private CountDownTimer timer;
    private SeekbarImageCodeDialog imageCodeDialog;
    /**
     * Filled from shared preferences or the server response and passed with each SMS request.
     */
    private String cookieKey;
    private String cookieValue;
    /**
     * Sent unchanged as the verification type with each SMS request.
     */
    int verifyType = -1;
    /**
     * Passed both to the SMS request and to the slider image dialog.
     */
    int codeType = 1;
    private String pageName = "android_forget_password";

    public static ForgetPwdFragment newInstance() {
        // The arguments bundle is empty; the fragment takes no parameters.
        Bundle args = new Bundle();
        ForgetPwdFragment fragment = new ForgetPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_forget_pwd;
    }

    @Override
    public void initData() {
    }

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription made in initUI so slider results stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        // Cancelling here stops onTick from touching views after destruction.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void initUI() {
        // Needed for onMessageEvent to receive slider results; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Confirm starts disabled and is only turned on by edits to the code field.
        btn_confirm.setEnabled(false);
        de_login_code.addTextChangedListener(inputWatcher);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        String dataobj = messageEvent.getMessage();
        L.e("滑动验证完毕dataobj=" + dataobj);

        if (dataobj.equals("滑动验证完毕")) {
            toSetTimer();
        } else if (dataobj.equals("滑动验证失败")) {
            resetCodeButton();
        }
    }

    /**
     * Attached only to the code field; any edit, even one that empties it, enables confirm and
     * gives it the active background.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 验证码有输入内容的时候 确认按钮开启
            btn_confirm.setEnabled(true);
            //按钮可点击的颜色
            btn_confirm.setBackground(getResources().getDrawable(R.drawable.bg_red_shape));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @OnClick({R.id.btn_confirm, R.id.btn_getcode})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                submit();
                break;

            case R.id.btn_getcode:
                //获取验证码
                requestCode();
                break;
        }
        // The click is reported to the analytics SDK after either handler has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    //提交按钮
    private void submit() {
        // validate
        InputMethodUtils.closeSoftKeyboard(getActivity());
        // Checks run in order and stop at the first failure: empty phone, invalid phone, empty
        // code, empty repeat password, then mismatch; both passwords empty is caught by the repeat
        // check.
        String phone = de_login_phone.getText().toString().trim();
        String code = de_login_code.getText().toString().trim();
        String newpwd = de_login_pwd.getText().toString().trim();
        String reNewpwd = de_relogin_pwd.getText().toString().trim();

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

        if (StringUtils.isEmpty(reNewpwd)) {
            MDialog.showFailTipDialog(getActivity(), "请再次输入新密码");
            de_relogin_pwd.setShakeAnimation();
            return;
        }

        // On a mismatch both password fields are cleared, so entering "abc123" then "abc124"
        // leaves both empty for re-entry.
        if (!newpwd.equals(reNewpwd)) {
            MDialog.showFailTipDialog(getActivity(), "输入的两次新密码不一致");
            de_login_pwd.setShakeAnimation();
            de_login_pwd.setText("");
            de_relogin_pwd.setText("");
            L.e("密码不一致不执行");
            return;
        } else {
            L.e("密码 相同调用接口");
        }


        // Blocks repeat submits; forgetPwdCallback re-enables it on either outcome.
        btn_confirm.setEnabled(false);//请求服务器,设置无效
        UserApiUtils.forgetPwd(phone, code, newpwd, forgetPwdCallback);
    }

    //请求验证码
    private void requestCode() {
        // Same phone checks as submit; only a valid number reaches ensureCookie.
        String phone = de_login_phone.getText().toString().trim();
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

        //验证码 流程
        ensureCookie();
    }

    private void ensureCookie() {
        // An empty stored key leads to fetchCookie, which saves a new pair and then calls
        // sendCode; otherwise the stored pair is sent directly.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        cookieKey = settings.getString("cookieKey", "");
        cookieValue = settings.getString("cookieValue", "");
        if (cookieKey == null || cookieKey.equals("")) {
            fetchCookie();
        } else {
            sendCode();
        }
    }

    //发送短信
    private void sendCode() {
        String phone = de_login_phone.getText().toString().trim();
        // Stays disabled until the countdown ends or a failure path calls resetCodeButton.
        btn_getcode.setEnabled(false);//禁止点击
        UserApiUtils.sendCode(phone, codeType, cookieKey, cookieValue, verifyType, sendCodeCallback);
    }

    //恢复获取验证码按钮可点击状态
    private void resetCodeButton() {
        // Cancelling first keeps a pending onTick from overwriting the restored label.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        btn_getcode.setText(getText(R.string.get_phone_code));
        btn_getcode.setEnabled(true);//设置可点击
        btn_getcode.setBackground(getResources().getDrawable(R.drawable.bg_red_shape));
    }

    private void fetchCookie() {
        // If this request fails it is only logged, and the code button stays enabled because
        // sendCode, the only place that disables it, was never reached.
        UserApiUtils.getShortMessageVerification(new BaseJsonRes() {
            @Override
            public void onSuccess(String data) {
                L.e("获取验证码的详情cookie data=" + data);
                // A page already left sends no SMS.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response is handled on the UI thread because sendCode touches
                        // widgets; commit writes the "key" and "value" pair synchronously, and an
                        // error while reading or saving is printed and skips sendCode.
                        JSONObject jobj = JSONObject.parseObject(data);
                        try {
                            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                            cookieKey = jobj.getString("key");
                            cookieValue = jobj.getString("value");
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("cookieKey", cookieKey);
                            editor.putString("cookieValue", cookieValue);
                            editor.commit();
                            sendCode();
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

    private void showImageCodeDialog() {
        String phone = de_login_phone.getText().toString().trim();
        // The slider result is delivered later through onMessageEvent, not through this dialog
        // object.
        imageCodeDialog = new SeekbarImageCodeDialog(getActivity(), phone, codeType);
        imageCodeDialog.show();
    }

    /*修改密码-响应*******************************************************************************/
    BaseJsonRes forgetPwdCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String data) {
            // A page already left has no button to enable and nothing to close.
            if (getActivity() == null) return;
            // Re-enables the confirm button that submit disabled, then closes the page.
            btn_confirm.setEnabled(true);
            L.showToast("操作成功，请重新登录");
            finish();//处理完成的 需要关闭页面
        }

        @Override
        public void onFailure(String msg) {
            if (getActivity() == null) return;
            // Re-enabled so the user can retry after reading the server message.
            btn_confirm.setEnabled(true);
            MDialog.showFailTipDialog(getActivity(), msg);
            L.e("失败返回数据msg=" + msg);
        }
    };

    /**
     * 短信验证码-响应*******************************************************************************/
    BaseJsonRes sendCodeCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String code) {
            // A page already left starts no countdown.
            if (getActivity() == null) return;
            MDialog.showSuccessTipDialog(getActivity(), "短信下发成功");
            toSetTimer();
        }

        @Override
        public void onFailure(String msg) {
            L.e("短信下发失败msg=" + msg);
            if (getActivity() == null) return;
            // These two failure codes open the slider dialog instead of an error tip; the code
            // button stays disabled until the slider result or a countdown resets it.
            if (msg.equals("7003") || msg.equals("7004")) {
                showImageCodeDialog();
            } else {
                MDialog.showFailTipDialog(getActivity(), msg);
                resetCodeButton();
            }
        }
    };

    //倒计时
    public void toSetTimer() {
        if (timer == null) {
            // 180000 ms in 1000 ms ticks; with 59500 ms left the integer division shows "59 s".
            timer = new CountDownTimer(180000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Skips label and background updates once the hosting activity is finishing.
                    if (getActivity().isFinishing()) return;
                    int count = (int) (millisUntilFinished / 1000);
                    btn_getcode.setText(count + " s");
                    btn_getcode.setBackground(getResources().getDrawable(R.drawable.bg_gary_dd));
                }

                @Override
                public void onFinish() {
                    // Cancels and clears the timer and re-enables the button, so the next request
                    // can start a fresh countdown.
                    resetCodeButton();
                }
            };
            timer.start();
        }
    }
}
