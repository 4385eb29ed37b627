/*
 * ViewPager that advances itself on a timer. One runnable is posted with a delay, and mRunning
 * records that a post is pending so repeated start calls do not stack. Touch down, detaching and
 * setting an adapter cancel it; touch up or cancel, attaching and each run post it again. Looping
 * relies on the adapter reporting far more pages (getCount) than items (getDataCount), and on the
 * pager jumping back to getStartItem when it reaches the end.
 */
package com.zalsalix.flcs.capp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.zalsalix.flcs.capp.app.adpter.AutoLoopSwitchBaseAdapter;

/**
 * 自动轮播控件：a ViewPager that moves to the next page every few seconds while it is attached
 * and not touched. Give it a fixed height in the layout (a ViewPager does not wrap its pages).
 */
public class AutoSwitchView extends ViewPager {

    /**
     * Time each page stays before the next one slides in, in ms.
     */
    private static final long SWITCH_INTERVAL = 3000;

    private AutoLoopSwitchBaseAdapter mAdapter;
    private boolean mRunning;

    private final Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared first so that the startSwitch at the end can post again.
            mRunning = false;
            if (mAdapter == null || mAdapter.getDataCount() <= 1) {
                return;
            }
            int next = getCurrentItem() + 1;
            // At the last page it jumps back to the start page without animation, so the loop
            // never runs out of pages.
            if (next >= mAdapter.getCount()) {
                setCurrentItem(getStartItem(), false);
            } else {
                setCurrentItem(next, true);
            }
            startSwitch();
        }
    };

    public AutoSwitchView(Context context) {
        super(context);
    }

    public AutoSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(AutoLoopSwitchBaseAdapter adapter) {
        // Cancels any pending step for the old adapter before the new one is installed.
        stopSwitch();
        mAdapter = adapter;
        super.setAdapter(adapter);
        // With one item or none there is nothing to loop, so the pager keeps its current page and
        // no timer runs.
        if (adapter != null && adapter.getDataCount() > 1) {
            setCurrentItem(getStartItem(), false);
        }
        startSwitch();
    }

    /**
     * A page in the middle of the looping range that shows the first item.
     */
    private int getStartItem() {
        // Half the page count, rounded down to a multiple of the item count: 1000 pages and 3
        // items give 500 - 2 = 498.
        int half = mAdapter.getCount() / 2;
        return half - half % mAdapter.getDataCount();
    }

    private void startSwitch() {
        // Posting only while attached keeps a detached view from holding a pending runnable;
        // onAttachedToWindow starts it later.
        if (!mRunning && mAdapter != null && mAdapter.getDataCount() > 1 && isAttachedToWindow()) {
            mRunning = true;
            postDelayed(mSwitchRunnable, SWITCH_INTERVAL);
        }
    }

    private void stopSwitch() {
        mRunning = false;
        removeCallbacks(mSwitchRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A finger on the pager pauses switching, and lifting it restarts the full interval.
        if (action == MotionEvent.ACTION_DOWN) {
            stopSwitch();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startSwitch();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSwitch();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSwitch();
        super.onDetachedFromWindow();
    }
}
