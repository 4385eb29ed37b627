// Stand-in for com.umeng.socialize.UMShareAPI (umeng share SDK, not served). WeChat sign-in is not
// rebuilt and no WeChat client is here: isInstall answers false, nothing is authorized, and a sign-in
// attempt ends in onError with the SDK's "not installed" error (code 2008).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    static final String NOT_INSTALLED = "错误码：2008 错误信息：没有安装应用 未安装客户端";

    private static UMShareAPI instance;
    private UMShareConfig config = new UMShareConfig();

    public static UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        fail(platform, 2, listener);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        fail(platform, 0, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        fail(platform, 1, listener);
    }

    /** action: 0 authorize, 1 delete, 2 get profile. */
    private void fail(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        listener.onError(platform, action, new Throwable(NOT_INSTALLED));
    }

    /**
     * This body is empty in the stub, while the umeng SDK passes the result back to the platform's
     * sign-in or share handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * This body is empty in the stub, while the SDK frees its platform handlers here.
     */
    public void release() {
    }
}
