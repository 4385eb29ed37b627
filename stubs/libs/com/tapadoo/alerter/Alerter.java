// Stand-in for com.tapadoo.alerter.Alerter (library not served): one banner at a time over the top of
// the activity's window, with title, text and an optional spinner. It goes after its duration, on a
// tap or on hide(); showing a new one replaces the old. With outside touch disabled, the rest of the
// screen takes no touches while it shows.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class Alerter {

    private static Alerter current;

    private final Activity activity;
    private String title;
    private String text;
    private long duration = 3000;
    private int backgroundColor = Color.parseColor("#FF4081");
    private boolean progress;
    private boolean outsideTouch = true;
    private OnHideAlertListener onHideListener;
    private FrameLayout overlay;
    private final Runnable autoHide = this::dismiss;

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    /** Hides the alert that is showing, if any. */
    public static void hide() {
        if (current != null) current.dismiss();
    }

    public Alerter setTitle(String title) {
        this.title = title;
        return this;
    }

    public Alerter setText(String text) {
        this.text = text;
        return this;
    }

    public Alerter setDuration(long milliseconds) {
        this.duration = milliseconds;
        return this;
    }

    public Alerter setBackgroundColorRes(@ColorRes int colorRes) {
        this.backgroundColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public Alerter enableProgress(boolean enable) {
        this.progress = enable;
        return this;
    }

    public Alerter disableOutsideTouch() {
        this.outsideTouch = false;
        return this;
    }

    public Alerter setOnHideListener(OnHideAlertListener listener) {
        this.onHideListener = listener;
        return this;
    }

    public View show() {
        hide();
        float dp = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        int statusBar = 0;
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id != 0) statusBar = activity.getResources().getDimensionPixelSize(id);

        LinearLayout banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setBackgroundColor(backgroundColor);
        banner.setPadding(pad, statusBar + pad, pad, pad);
        banner.setOnClickListener(v -> dismiss());
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        banner.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (title != null) texts.addView(label(title, Typeface.BOLD));
        if (text != null) texts.addView(label(text, Typeface.NORMAL));
        if (progress) banner.addView(new ProgressBar(activity), new LinearLayout.LayoutParams((int) (24 * dp), (int) (24 * dp)));

        overlay = new FrameLayout(activity);
        if (!outsideTouch) overlay.setClickable(true);
        overlay.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        current = this;
        overlay.postDelayed(autoHide, duration);
        return banner;
    }

    private TextView label(String s, int style) {
        TextView tv = new TextView(activity);
        tv.setText(s);
        tv.setTextColor(Color.WHITE);
        tv.setTypeface(null, style);
        return tv;
    }

    private void dismiss() {
        if (overlay == null) return;
        overlay.removeCallbacks(autoHide);
        // The banner is removed at once, and shown at once in show(); the library slides it in and
        // out.
        if (overlay.getParent() != null) ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        if (current == this) current = null;
        if (onHideListener != null) onHideListener.onHide();
    }
}
