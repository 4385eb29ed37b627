/*
 * Reports which kind of network is active, through the platform's ConnectivityManager.
 */
package com.zalsalix.flcs.capp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class NetUtils {

    /**
     * The type of the connected network (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ...), or -1
     * when there is none.
     */
    @SuppressWarnings("deprecation")
    public static int getConnectedType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return -1;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as none, so callers get -1 until isConnected
        // is true.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Compare the result with ConnectivityManager's TYPE_ constants, such as TYPE_WIFI.
        return info.getType();
    }
}
