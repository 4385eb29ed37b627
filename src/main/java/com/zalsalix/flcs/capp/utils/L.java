/*
 * Static logging under one fixed tag or a given one, plus a toast that can be called from any
 * thread.
 */
package com.zalsalix.flcs.capp.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.zalsalix.flcs.capp.App;

/**
 * Log and toast helpers.
 */
public class L {

    private static final String TAG = "capp";

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null", so callers can log values that
        // may be null.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * Short toast on the application context. Callable from any thread: a call off the main thread
     * is posted to it.
     */
    public static void showToast(final String msg) {
        // Comparing loopers tells whether this is the main thread. The posted lambda calls
        // showToast again, which then takes the first branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Uses the application from App.getInstance, so no activity is needed.
            Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showToast(msg));
        }
    }
}
