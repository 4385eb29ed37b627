// Stand-in for com.umeng.socialize.ShareAction (umeng share SDK, not served). Sharing is not rebuilt
// and no WeChat client is here: share() reports onStart, then onError with the SDK's "not installed"
// error (code 2008).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener listener;

    /**
     * This stub ignores the activity, while the umeng SDK keeps it to launch the share.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener == null) return;
        listener.onStart(platform);
        listener.onError(platform, new Throwable(UMShareAPI.NOT_INSTALLED));
    }
}
