/*
 * Shows the account-binding screen and lets the user unbind WeChat. Tapping either WeChat view
 * opens a confirmation dialog. Confirming sends an unbind request for the
 * "weixinNativeLoginPlugin" provider and closes the dialog. On success the Constants.LOGINSORT
 * preference is set to false, a toast appears, and the page finishes after a short delay. On
 * failure the server message is shown in a failure dialog.
 */
package com.zalsalix.flcs.capp.app.fragment.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.app.dialog.MDialog;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.UserApiUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class AccountFragment extends BaseFragment {
    @BindView(R.id.txt_phone)
    TextView txt_phone;
    @BindView(R.id.txt_wechat)
    TextView txt_wechat;
    @BindView(R.id.txt_weibo)
    TextView txt_weibo;
    @BindView(R.id.txt_qq)
    TextView txt_qq;
    /**
     * Created along with the fragment and used only to delay finishing the page after a successful
     * unbind.
     */
    private Handler handler=new Handler();
    public static AccountFragment newInstance() {
        Bundle args = new Bundle();
        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(args);
        return fragment;
        }

    @Override
    public int getRootViewId() {
    return R.layout.fragment_account ;
    }

    @Override
    public void initUI() {

    }

    @Override
    public void initData() {

    }
    @OnClick({R.id.layout_phone,R.id.txt_wechat,R.id.layout_weibo,R.id.layout_wechat,R.id.layout_qq})
    public void onClick(View view) {
        // Only layout_wechat and txt_wechat have a case here, and both lead to the same
        // confirmation dialog.
        switch (view.getId()) {
            case R.id.layout_wechat:
            case R.id.txt_wechat:
               showUnbindDialog();
                break;
        }
    }
    private void showUnbindDialog() {
        //提示用户是否解除绑定，确定后开始解除
        MDialog.showMessageDialog(getActivity(), "解除绑定", "是否确定解除绑定微信", "确定",
                (dialog, index) -> onUnbindConfirmed(dialog, index));
    }

    private void onUnbindConfirmed(QMUIDialog dialog, int index) {
        // The request is asynchronous, so the dialog is dismissed right away rather than after the
        // server answers.
        unbindWechat();
        dialog.dismiss();
    }

    private void unbindWechat() {
        UserApiUtils.thirdOutBind("weixinNativeLoginPlugin",unbindCallback
        );
    }
    /**
     * Built once per fragment in a field initializer, so every unbind request reports to this same
     * callback object.
     */
    BaseJsonRes unbindCallback=new BaseJsonRes() {

        @Override
        public void onSuccess(String data) {
            L.showToast("解绑成功");
            // The flag is written before the delayed finish, so it is stored even if the page
            // closes early.
            PreferenceUtils.putBoolean(getActivity(),Constants.LOGINSORT,false);
            // The 1200 ms wait keeps the page open while the success toast shows, and only then
            // calls finish.
            handler.postDelayed(()->finishPage(),1200);
        }

        private void finishPage() {
            finish();
        }

        @Override
        public void onFailure(String msg) {
            // The page stays open on failure, so the user can try again.
            MDialog.showFailTipDialog(getActivity(),msg);
        }

    };
}
