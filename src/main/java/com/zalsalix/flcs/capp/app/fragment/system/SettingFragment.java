/*
 * Drives a settings screen. It shows the image cache size, hides logout when the stored session is
 * empty, and routes taps to profile, password, card center, cache clearing, logout and WEIXIN
 * account binding. Each resume reports the page to the analytics agent and asks the server which
 * logins are bound, and loginSortCallback then shows one of two bind-state icons. Binding runs
 * authorizeWeixin, then authListener, then bindthirdLogin, whose bindCallback queries the login
 * types again so the icons refresh. Logout is confirmed in a dialog, then loginOut runs, and on
 * success the session, avatar and cookies are cleared before password login opens.
 */
package com.zalsalix.flcs.capp.app.fragment.system;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.app.dialog.MDialog;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.GlideCacheUtil;
import com.zalsalix.flcs.capp.http.api.UserApiUtils;
import com.zalsalix.flcs.capp.utils.ACache;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */

public class SettingFragment extends BaseFragment {
    @BindView(R.id.txt_cache)
    TextView txt_cache;

    @BindView(R.id.img_phone)
    ImageView img_phone;

    @BindView(R.id.img_wechat_bind)
    ImageView img_wechat_bind;

    @BindView(R.id.img_wechat_inbind)
    ImageView img_wechat_inbind;

    @BindView(R.id.btn_logout)
    View btn_logout;

    /**
     * Holds the openid from the most recent completed authorization in authListener.
     */
    String openId;

    /**
     * The same name goes to onPageStart in onResume and onPageEnd in onPause, so the start and end
     * of a visit pair up.
     */
    private String pageName = "android_me_setting_page";

    public static SettingFragment newInstance() {
        Bundle bundle = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initUI() {
        L.e("initUI");

        // The cache size is read when the UI is built and again after clearing, not on each
        // resume.
        txt_cache.setText(GlideCacheUtil.getInstance().getCacheSize(context));

        // An empty SESSION string means no user is logged in. Logout is hidden here and no shown
        // code makes it visible again.
        if (StringUtils.isEmpty(PreferenceUtils.getString(context, Constants.SESSION))) {
            btn_logout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        L.e("onResume   MobclickAgent.onPageStart----" + pageName);
        MobclickAgent.onPageStart(pageName);
        // Runs on every resume, so returning from the account or binding flow refreshes the
        // bind-state icons.
        UserApiUtils.selectloginsort(loginSortCallback);
    }

    @Override
    public void initData() {
        L.e("initData");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( pageName);
        L.e("onPause   MobclickAgent.onPageEnd-----" + pageName);
    }

    @OnClick({R.id.txt_profile, R.id.layout_cache, R.id.btn_logout, R.id.layout_account, R.id.txt_editpwd,R.id.txt_card_center})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_profile:
                // Profile, password and card center all need a session. Without one, break skips
                // the target screen and the user is sent to login instead: password login for the
                // profile, goLogin for the other two.
                if (StringUtils.isEmpty(PreferenceUtils.getString(context, Constants.SESSION))) {
                    MGo.goPwdLogin(getActivity());
                    break;
                }
                MGo.goEditUser(getActivity());
                break;
            case R.id.layout_cache:
                confirmClearCache();
                break;
            case R.id.btn_logout:
                MobclickAgent.onEvent( getActivity(), "android_H5_log_out");
                confirmLogout();
                break;
            case R.id.layout_account:
                // The icon visibility set by loginSortCallback serves as the bound state. A bound
                // account opens the account screen and an unbound one starts WEIXIN authorization.
                // After loginSortCallback has run, only one of these branches fires.
                if (img_wechat_bind.getVisibility() == View.VISIBLE) {
                    L.e("去解绑");
                    MGo.goAccount(getActivity());
                }
                if (img_wechat_inbind.getVisibility() == View.VISIBLE) {
                    L.e("去绑定");
                    authorizeWeixin(SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.txt_editpwd:
                if (StringUtils.isEmpty(PreferenceUtils.getString(context, Constants.SESSION))) {
                    MGo.goLogin(getActivity());
                    break;
                }
                MGo.goEditPwd(getActivity());
                break;
            case R.id.txt_card_center:
                if (StringUtils.isEmpty(PreferenceUtils.getString(context, Constants.SESSION))) {
                    MGo.goLogin(getActivity());
                    break;
                }
                MGo.goCardCenter(getActivity());
                break;
            default:
                break;

        }
        // Recorded for every id, including taps that were redirected to a login screen.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 验证第三方登录是否绑定
     */
    BaseJsonRes loginSortCallback = new BaseJsonRes() {
        // runOnUiThread runs the update right away if the caller is already on the UI thread, and
        // posts it otherwise.
        @Override
        public void onSuccess(String result) {
            // A screen already left has no icons to set.
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the exact text "[]" counts as no bound login. For example, "[]" shows
                    // the unbound icon and hides the bound one, while "[{...}]" or any other body
                    // shows the bound icon.
                    if (result.equals("[]")) {
                        img_wechat_inbind.setVisibility(View.VISIBLE);
                        img_wechat_bind.setVisibility(View.GONE);
                    } else {
                        L.e("绑定成功");
                        img_wechat_inbind.setVisibility(View.GONE);
                        img_wechat_bind.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public void onFailure(String s) {
            // A failed query only logs, so the icons keep whatever state they had before.
            L.e("退出失败失败返回数据msg=" + s);
        }
    };

    //    绑定微信登录
    //    微信授权登录
    private void authorizeWeixin(SHARE_MEDIA platform) {
        // If the WEIXIN client is not installed, a toast is shown and no authorization starts.
        UMShareAPI mShareAPI = UMShareAPI.get(getActivity());
        Boolean isInstalled = mShareAPI.isInstall(getActivity(), platform);
        if (isInstalled) {
            UMShareConfig config = new UMShareConfig();
            // The config is applied to the shared UMShareAPI before getPlatformInfo, which reports
            // its result to authListener.
            config.isNeedAuthOnGetUserInfo(true);
            mShareAPI.setShareConfig(config);
            mShareAPI.getPlatformInfo(getActivity(), platform, authListener);
        } else {
            L.showToast("未安装客户端");
        }
    }


    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            L.e("onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            L.e("onComplete");
            L.e("map=" + data.toString());
            openId = data.get("openid");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uniqueId", data.get("openid"));
                jsonObject.put("unionid", data.get("unionid"));
                jsonObject.put("loginPluginId", "weixinNativeLoginPlugin");
                UserApiUtils.bindthirdLogin(jsonObject.toString(), bindCallback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Errors are only logged, so no bind request is sent.
            L.e(t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            L.e("onCancel");
        }

    };


    // 绑定第三方登录回调
    BaseJsonRes bindCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String s) {
            L.e("获取第三方登录返回数据");
            // A screen already left has no icons to refresh.
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UserApiUtils.selectloginsort(loginSortCallback);
                }
            });

        }

        @Override
        public void onFailure(String msg) {
            // Shows the server's failure message in a dialog and then logs it.
            MDialog.showFailTipDialog(getActivity(), msg);
            L.e("登录失败返回数据msg=" + msg);
        }
    };


    /**
     * clearAllCache is passed as the confirm action, so nothing is cleared until the user
     * confirms.
     */
    private void confirmClearCache() {
        MDialog.showMessageDialog(
            getActivity(),
            "清理缓存",
            "是否清理所有缓存数据？",
            "确定",
            this::clearAllCache);
    }

    /**
     * Clears both the ACache store and the image cache, then reads the size again so txt_cache
     * shows the state after clearing.
     */
    private void clearAllCache(QMUIDialog dialog, int index) {
        ACache.get(context).clear();
        GlideCacheUtil.getInstance().clearImageAllCache(context);
        L.showToast(getString(R.string.setting_clean_ok));
        txt_cache.setText(GlideCacheUtil.getInstance().getCacheSize(context));
        dialog.dismiss();
    }

    private void confirmLogout() {
        MDialog.showMessageDialog(
            getActivity(),
            "退出登录",
            "是否退出当前账号",
            "确定",
            this::logoutConfirmed);
    }
    /**
     * The dialog closes right after the request starts, and the result arrives later in
     * logoutCallback.
     */
    private void logoutConfirmed(QMUIDialog dialog, int index) {
        requestLogout();
        dialog.dismiss();
    }


    private void requestLogout() {
        UserApiUtils.loginOut(logoutCallback);
    }


    BaseJsonRes logoutCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String data) {
                L.e("退出登录成功返回信息data=" + data);
                L.showToast("退出成功");
                // CookieSyncManager.getInstance throws unless createInstance has been called
                // first, so this call must come before the sync below.
                CookieSyncManager.createInstance(context);
                // An empty SESSION is what the isEmpty checks in this class treat as logged out.
                PreferenceUtils.putString(getActivity(), Constants.SESSION, "");
                PreferenceUtils.putString(getActivity(), Constants.AVATRA, "");
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
                // A screen already left opens no login screen.
                if (getActivity() == null) return;
                MGo.goPwdLogin(getActivity());
                finish();
        }

        @Override
        public void onFailure(String msg) {
            // A failed logout only logs, and the stored session stays as it was.
            L.e("退出失败失败返回数据msg=" + msg);
        }
    };


    /**
     * If WEIXIN is already authorized, the grant is deleted; otherwise verification starts. Both
     * paths report to authListener.
     */
    public void deleteOauth() {
        boolean isauth = UMShareAPI.get(getActivity()).isAuthorize(getActivity(), SHARE_MEDIA.WEIXIN);
        L.e("isauth=" + isauth);
        if (isauth) {
            UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
        } else {
            UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
        }
        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Toast.makeText(getActivity(), "成功了", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Toast.makeText(getActivity(), "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(getActivity(), "取消了", Toast.LENGTH_LONG).show();
            }
        };
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
