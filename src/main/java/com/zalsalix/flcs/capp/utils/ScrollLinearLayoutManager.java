/*
 * Linear layout manager with a switch that turns vertical scrolling off.
 */
package com.zalsalix.flcs.capp.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager whose vertical scrolling can be switched off, e.g. for a list inside a
 * scrolling parent.
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {

    private boolean mCanVerticalScroll = true;

    public ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setmCanVerticalScroll(boolean canVerticalScroll) {
        this.mCanVerticalScroll = canVerticalScroll;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold. A horizontal manager never scrolls vertically whatever the
        // flag, and turning the flag off stops the RecyclerView from scrolling vertically itself.
        return mCanVerticalScroll && super.canScrollVertically();
    }
}
