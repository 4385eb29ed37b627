/*
 * SeekBar that can refuse touches that start away from its thumb. interceptAction sets the flag,
 * and onTouchEvent checks each down event against isOnThumb.
 */
package com.zalsalix.flcs.capp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 滑块验证用的拖动条。With interceptAction(true) a touch that does not start on the thumb is
 * ignored, so the slider can only be dragged, not tapped to a position.
 */
public class MySeekBarView extends SeekBar {

    private boolean intercept;

    public MySeekBarView(Context context) {
        super(context);
    }

    public MySeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void interceptAction(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (intercept && event.getActionMasked() == MotionEvent.ACTION_DOWN && !isOnThumb(event)) {
            // Returning false on the down event means the view takes no part in that gesture, so
            // the following moves and the up do not reach it either.
            return false;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOnThumb(MotionEvent event) {
        Drawable thumb = getThumb();
        if (thumb == null) {
            // With no thumb, every touch counts as on it.
            return true;
        }
        // The thumb bounds are relative to the track, which starts after the left padding.
        Rect bounds = new Rect(thumb.getBounds());
        bounds.offset(getPaddingLeft() - getThumbOffset(), getPaddingTop());
        // Half the thumb's width is added on each side, so the hit area is twice the thumb's
        // width. Only x is tested.
        int slop = bounds.width() / 2;
        return event.getX() >= bounds.left - slop && event.getX() <= bounds.right + slop;
    }
}
