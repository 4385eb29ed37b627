package com.zalsalix.flcs.capp;

import android.app.Application;

import com.amap.api.location.AMapLocationClient;

/**
 * The application object. BaseFragment casts getApplication() to it, and the static instance is
 * used as a Context wherever no activity is at hand.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    /**
     * Server root from R.string.base_url, without a trailing "/": callers append paths that begin
     * with "/".
     */
    public static String getBASE_URL() {
        String url = instance.getString(R.string.base_url);
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The location SDK refuses to create a client until the privacy terms are marked as shown
        // and agreed; MainActivity creates one on every resume with the permission granted.
        try {
            AMapLocationClient.updatePrivacyShow(this, true, true);
            AMapLocationClient.updatePrivacyAgree(this, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
