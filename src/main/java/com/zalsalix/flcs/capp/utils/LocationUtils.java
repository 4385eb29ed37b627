/*
 * Singleton that reads the newest cached position from the GPS, network and passive providers
 * without asking for a new fix. getInstance must be called before showLocation. It keeps only an
 * application context and replaces it on every call.
 */
package com.zalsalix.flcs.capp.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * The device's last known position from the platform LocationManager.
 */
public class LocationUtils {

    private static LocationUtils instance;
    private Context context;

    private LocationUtils(Context context) {
        // Holding the application context rather than the caller's keeps the static instance from
        // retaining an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtils(context);
        } else {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * The most recent last known location of the GPS, network and passive providers, or null
     * without a location permission or when no provider has one.
     */
    public Location showLocation() {
        // Either location permission is enough; the method returns null only when both are denied.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        // Each provider is tried in turn, and an exception from one is swallowed so the others are
        // still read.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                // Keeps the fix with the latest getTime: a GPS fix at time 1000 and a network fix
                // at 5000 give the network fix, even if it is less accurate. A provider with no
                // cached fix returns null and is skipped.
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // 没有权限或没有该定位方式
            }
        }
        // The result may be an old fix; a caller that needs a fresh one should check its time.
        return best;
    }
}
