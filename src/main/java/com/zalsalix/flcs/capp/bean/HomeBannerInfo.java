/*
 * Carries one banner entry for two screens with different field names; a screen reads only its own
 * pair of fields and leaves the other pair unread, so both pairs exist side by side without any
 * conversion between them.
 */
package com.zalsalix.flcs.capp.bean;

/**
 * 首页/选车轮播图：首页用 path、url，选车用 imgUrl、linkUrl
 */
public class HomeBannerInfo {

    private String path;
    private String url;
    private String imgUrl;
    private String linkUrl;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
