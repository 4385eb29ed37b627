// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (umeng share SDK, not served): the platforms used.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
