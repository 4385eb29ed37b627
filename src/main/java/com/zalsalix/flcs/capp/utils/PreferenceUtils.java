/*
 * Static getters and setters over one private SharedPreferences file. Each call looks the file up
 * again through sp, and every write goes through apply.
 */
package com.zalsalix.flcs.capp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsalix.flcs.capp.App;

/**
 * All app preferences, in one SharedPreferences file. Missing values read as "", false and 0.
 */
public class PreferenceUtils {

    public static final String FILE_NAME = "capp_prefs";

    /**
     * Every accessor goes through here, so all of them share FILE_NAME and MODE_PRIVATE.
     */
    private static SharedPreferences sp(Context context) {
        // A null context (e.g. a context handed over by a library before it is set up) falls back
        // to the application.
        Context ctx = context == null ? App.getInstance() : context;
        return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A key must be read with the type it was written with; SharedPreferences throws
        // ClassCastException when, for example, getInt meets a stored string.
        return sp(context).getString(key, "");
    }

    /**
     * A null value removes the key, so it reads back as "".
     */
    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
