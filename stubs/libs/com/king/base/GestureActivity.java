// Stand-in for KingBase's com.king.base.GestureActivity (library not served): a horizontal fling calls
// onLeftFling or onRightFling; a right fling that is not handled (false) finishes the activity.
package com.king.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

public abstract class GestureActivity extends BaseActivity {

    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final float minDistance = 80 * getResources().getDisplayMetrics().density;
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) return false;
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) < minDistance || Math.abs(dx) < 2 * Math.abs(dy)) return false;
                if (dx > 0) {
                    if (!onRightFling()) finish();
                } else {
                    onLeftFling();
                }
                return true;
            }
        });
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** A fling from right to left. */
    public abstract void onLeftFling();

    /** A fling from left to right; false lets the activity finish. */
    public abstract boolean onRightFling();
}
