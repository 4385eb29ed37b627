/*
 * Reads the app's own version name and code from the package manager, with defaults instead of
 * exceptions when the package info is unavailable.
 */
package com.zalsalix.flcs.capp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own version.
 */
public class AppUtils {

    /**
     * The version name, e.g. "1.0.0" ("" if unknown).
     */
    public static String versionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The version code (0 if unknown).
     */
    @SuppressWarnings("deprecation")
    public static int versionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 ask for no extra sections; NameNotFoundException is caught so both getters
            // fall back to their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
