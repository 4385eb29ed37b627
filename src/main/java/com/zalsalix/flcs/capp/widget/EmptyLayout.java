/*
 * Wraps a content view in a frame that holds it and a progress bar, and switches which of the two
 * is visible. The constructor does the swap in the view tree, so it must be called once the
 * content view is in its parent.
 */
package com.zalsalix.flcs.capp.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载中遮罩：takes the place of the content view in its parent and holds it together with a
 * centred progress bar. showLoading() shows the bar over a hidden content view, showContent()
 * the reverse. The content view starts visible. A content view without a parent (a layout root)
 * is left in place and only gets shown or hidden.
 */
public class EmptyLayout extends FrameLayout {

    private View mContentView;
    private ProgressBar mLoadingView;

    public EmptyLayout(Context context, View contentView) {
        super(context);
        mContentView = contentView;
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // The content view must leave its parent before it can be added here. The frame takes
            // its index and layout params, so it sits where the content was.
            parent.removeViewAt(index);
            // Same id, so sibling layout rules that point at the content view still apply.
            setId(contentView.getId());
            parent.addView(this, index, params);
            // Added before the progress bar, so the bar draws on top.
            addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mLoadingView = new ProgressBar(context);
        mLoadingView.setVisibility(GONE);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        // INVISIBLE rather than GONE keeps the content's size, so a wrap_content frame does not
        // collapse while loading.
        mContentView.setVisibility(INVISIBLE);
        mLoadingView.setVisibility(VISIBLE);
    }

    public void showContent() {
        mLoadingView.setVisibility(GONE);
        mContentView.setVisibility(VISIBLE);
    }
}
