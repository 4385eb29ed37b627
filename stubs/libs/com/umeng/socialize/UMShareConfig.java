// Stand-in for com.umeng.socialize.UMShareConfig (umeng share SDK, not served).
package com.umeng.socialize;

public class UMShareConfig {

    private boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        // Nothing in this stub reads this flag, while the SDK uses it when getting user info.
        needAuthOnGetUserInfo = need;
        return this;
    }
}
