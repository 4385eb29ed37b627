/*
 * Click listener that routes each click to onSingleClick or onFastClick by the time since the last
 * accepted click.
 */
package com.zalsalix.flcs.capp.utils.click;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores repeats: a click less than MIN_CLICK_DELAY_TIME ms after the last
 * accepted one goes to onFastClick instead of onSingleClick.
 */
public abstract class NotFastClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting at minus the delay lets the first click pass even if elapsedRealtime is below 1000,
     * just after boot.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Only accepted clicks move lastClickTime, so clicks at 5000, 5600 and 6000 give single,
        // fast, single. elapsedRealtime ignores wall-clock changes.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onSingleClick();
        } else {
            onFastClick();
        }
    }

    protected abstract void onSingleClick();

    protected abstract void onFastClick();
}
