/*
 * Keeps a ViewPager paging through a small list as if it never ends, by reporting many pages and
 * mapping each page back to a data item. Subclasses supply the count, the views and the empty
 * page, and notifyDataSetChanged must be called after every data change, because that is the only
 * place the empty page is fetched.
 */
package com.zalsalix.flcs.capp.app.adpter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 自动轮播图适配器基类，配合 widget.AutoSwitchView 使用。
 * With more than one item the page count is a multiple of the data count, so the pager can keep
 * moving forward; page p shows item p % getDataCount().
 */
public abstract class AutoLoopSwitchBaseAdapter extends PagerAdapter {

    /**
     * How many times the data is repeated in the page count when it can loop.
     */
    private static final int LOOP_TIMES = 200;

    /**
     * Page shown while there is no data; taken from getEmptyView() on notifyDataSetChanged.
     */
    private View mEmptyView;

    public AutoLoopSwitchBaseAdapter() {

    }

    public abstract int getDataCount();

    public abstract View getView(int position);

    public abstract void updateView(View view, int position);

    public abstract View getEmptyView();

    public abstract Object getItem(int position);

    @Override
    public int getCount() {
        int count = getDataCount();
        if (count == 0) {
            return mEmptyView == null ? 0 : 1;
        }
        // E.g. 3 items give 600 pages, while a single item gives 1 page, so a lone banner cannot
        // be swiped into copies of itself.
        return count > 1 ? count * LOOP_TIMES : count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (getDataCount() == 0) {
            view = mEmptyView;
        } else {
            // E.g. page 7 with 3 items shows item 1.
            int dataPosition = position % getDataCount();
            view = getView(dataPosition);
            updateView(view, dataPosition);
        }
        // A view that getView hands back again, or the shared empty page, may still be attached to
        // another parent; addView throws for such a child, so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on every notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        // Fetched only here, so an empty adapter reports zero pages until this has been called
        // once.
        mEmptyView = getDataCount() == 0 ? getEmptyView() : null;
        super.notifyDataSetChanged();
    }
}
