/*
 * Runs a change-password screen: the user enters the old password and the new one twice, the
 * fields are checked locally, and UserApiUtils.editpwd is sent with the mobile number stored in
 * preferences. Its callback either re-enables the confirm button and shows the server message, or
 * clears the stored session, swaps layout_one for layout_two and starts a ten-second countdown
 * that ends in goToLogin, which the login button also reaches at once. The confirm button stays
 * disabled from initUI until the confirmation field changes, and again while a request is in
 * flight.
 */
package com.zalsalix.flcs.capp.app.fragment.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.app.dialog.MDialog;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.UserApiUtils;
import com.zalsalix.flcs.capp.utils.InputMethodUtils;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.zalsalix.flcs.capp.widget.ClearWriteEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EditPwdFragment extends BaseFragment {

    @BindView(R.id.de_login_oldpwd)
    ClearWriteEditText de_login_oldpwd;

    @BindView(R.id.de_login_pwd)
    ClearWriteEditText de_login_pwd;

    @BindView(R.id.de_relogin_pwd)
    ClearWriteEditText de_relogin_pwd;

    @BindView(R.id.btn_confirm)
    Button btn_confirm;

    @BindView(R.id.btn_login)
    Button btn_login;

    @BindView(R.id.layout_one)
    View layout_one;

    @BindView(R.id.layout_two)
    View layout_two;


    /**
     * Non-null only while the post-success countdown runs; startCountDown sets it, and onFinish
     * and onDestroy clear it.
     */
    private CountDownTimer countDownTimer;

    public static EditPwdFragment newInstance() {
        Bundle args = new Bundle();
        EditPwdFragment fragment = new EditPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_edit_pwd;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onFinish from calling goToLogin on a destroyed fragment.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void initUI() {
        btn_confirm.setEnabled(false);
        de_relogin_pwd.addTextChangedListener(pwdWatcher);
    }

    @Override
    public void initData() {

    }

    /**
     * Attached only to the confirmation field; any edit there, even one that empties it, enables
     * the confirm button and gives it the red background, so emptiness is checked later by
     * submitNewPassword.
     */
    private TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            btn_confirm.setEnabled(true);
            btn_confirm.setBackground(getResources().getDrawable(R.drawable.bg_red_shape));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    @OnClick({R.id.btn_confirm, R.id.btn_login})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                submitNewPassword();
                break;
            case R.id.btn_login:
                goToLogin();
                break;
        }
        // Runs after either branch, so every click on the two buttons is reported.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void submitNewPassword() {
        InputMethodUtils.closeSoftKeyboard(getActivity());
        String oldPwd = de_login_oldpwd.getText().toString().trim();
        String newPwd = de_login_pwd.getText().toString().trim();
        String reNewPwd = de_relogin_pwd.getText().toString().trim();

        // Checks run in field order and stop at the first failure, showing one tip and shaking
        // that field; values were trimmed, so input of only spaces reaches this test as an empty
        // string.
        if (StringUtils.isEmpty(oldPwd)) {
            MDialog.showFailTipDialog(getActivity(), "请输入旧密码");
            de_login_oldpwd.setShakeAnimation();
            return;
        }

        if (StringUtils.isEmpty(newPwd)) {
            MDialog.showFailTipDialog(getActivity(), "请输入新密码");
            de_login_pwd.setShakeAnimation();
            return;
        }

        if (StringUtils.isEmpty(reNewPwd)) {
            MDialog.showFailTipDialog(getActivity(), "请再次输入新密码");
            de_relogin_pwd.setShakeAnimation();
            return;
        }

        // On a mismatch both new-password fields are cleared so the user retypes them together,
        // while the old password is kept.
        if (!newPwd.equals(reNewPwd)) {
            MDialog.showFailTipDialog(getActivity(), "输入的两次新密码不一致");
            de_login_pwd.setShakeAnimation();
            de_login_pwd.setText("");
            de_relogin_pwd.setText("");
            return;
        }

        // Disabled before the request so repeated taps cannot send it twice; only onFailure turns
        // it back on, since onSuccess hides it.
        btn_confirm.setEnabled(false);
        UserApiUtils.editpwd(PreferenceUtils.getString(getContext(), Constants.MOBILE), oldPwd, newPwd, editPwdCallback);
    }


    BaseJsonRes editPwdCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String message) {
            // The session is cleared before the activity check, so the old login is dropped even
            // if the screen is already gone.
            PreferenceUtils.putString(context, Constants.SESSION, "");
            // A screen already left shows no result and starts no countdown.
            if (getActivity() == null) return;
            btn_confirm.setVisibility(View.GONE);
            layout_one.setVisibility(View.GONE);
            layout_two.setVisibility(View.VISIBLE);
            startCountDown();
        }

        @Override
        public void onFailure(String message) {
            if (getActivity() == null) return;
            btn_confirm.setEnabled(true);
            MDialog.showFailTipDialog(getActivity(), message);
        }
    };


    private void startCountDown() {
        // The null check keeps a second success from starting another countdown.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!getActivity().isFinishing()) {
                        // Integer division truncates, so 9400 ms left reads 9 and a tick under
                        // 1000 ms gives 0, which is skipped rather than shown.
                        int second = (int) (millisUntilFinished / 1000);
                        if (second == 0) {
                            return;
                        }
                        btn_login.setText("重新登录 （" + second + "）");
                    }
                }

                @Override
                public void onFinish() {
                    // Clearing the field before leaving lets a later startCountDown build a new
                    // timer.
                    countDownTimer.cancel();
                    countDownTimer = null;

                    goToLogin();
                }
            };
            countDownTimer.start();
        }
    }


    private void goToLogin() {
        // Opens the password login screen, then calls the base class finish to close this one.
        MGo.goPwdLogin(getActivity());
        finish();
    }
}
