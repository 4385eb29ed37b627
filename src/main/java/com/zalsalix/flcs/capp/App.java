/*
 * Keeps the one Application object in a static field set in onCreate, so helpers without a Context
 * can still reach resources such as the server root.
 */
package com.zalsalix.flcs.capp;

import android.app.Application;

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
        return instance.getString(R.string.base_url);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android runs Application.onCreate before any activity, so getInstance is null (and
        // getBASE_URL throws) only for code that runs earlier.
        instance = this;
    }
}
