// Stand-in for com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter (library not served): a list
// adapter over a copy of the given items, with item clicks and a load-more footer. The footer shows the
// "more" view while more can load and asks the listener for the next page when it is bound (scrolled
// into view); after stopMore() it shows the "no more" view, if one is set.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_FOOTER = -1000;
    private static final int NONE = 0, MORE = 1, NO_MORE = 2;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    protected List<T> mObjects;
    private final Context mContext;
    private OnItemClickListener mItemClickListener;
    private OnLoadMoreListener mLoadMoreListener;
    private View mMoreView, mNoMoreView;
    private int mMoreRes, mNoMoreRes;
    private int mMoreStatus = NONE;
    private boolean mLoading;
    private FrameLayout mFooter;

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects == null ? new ArrayList<>() : new ArrayList<>(objects);
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /** A copy of the items. */
    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public void addAll(Collection<? extends T> collection) {
        mLoading = false;
        // Unlike the library, where an empty list added during loading switches the footer to the
        // no-more view, an empty or null collection here only ends the load; stopMore() is needed
        // for that.
        if (collection == null || collection.isEmpty()) return;
        int start = mObjects.size();
        mObjects.addAll(collection);
        notifyItemRangeInserted(start, collection.size());
    }

    public void remove(T object) {
        int position = mObjects.indexOf(object);
        if (position < 0) return;
        mObjects.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setMore(@LayoutRes int res, OnLoadMoreListener listener) {
        if (mMoreRes != res) mMoreView = null;
        mMoreRes = res;
        startMore(listener);
    }

    public void setMore(View view, OnLoadMoreListener listener) {
        mMoreView = view;
        mMoreRes = 0;
        startMore(listener);
    }

    private void startMore(OnLoadMoreListener listener) {
        boolean hadFooter = hasFooter();
        mLoadMoreListener = listener;
        mMoreStatus = MORE;
        mLoading = false;
        footerChanged(hadFooter);
    }

    public void setNoMore(@LayoutRes int res) {
        boolean hadFooter = hasFooter();
        if (mNoMoreRes != res) mNoMoreView = null;
        mNoMoreRes = res;
        footerChanged(hadFooter);
    }

    public void stopMore() {
        mMoreStatus = NO_MORE;
        mLoading = false;
        showFooter();
    }

    private boolean hasFooter() {
        return mMoreView != null || mMoreRes != 0 || mNoMoreRes != 0;
    }

    private void footerChanged(boolean hadFooter) {
        if (!hadFooter && hasFooter()) {
            notifyItemInserted(getCount());
        } else {
            showFooter();
        }
    }

    private void showFooter() {
        if (mFooter == null) return;
        View view = null;
        if (mMoreStatus == MORE) {
            if (mMoreView == null && mMoreRes != 0) mMoreView = LayoutInflater.from(mContext).inflate(mMoreRes, mFooter, false);
            view = mMoreView;
        } else if (mMoreStatus == NO_MORE) {
            if (mNoMoreView == null && mNoMoreRes != 0) mNoMoreView = LayoutInflater.from(mContext).inflate(mNoMoreRes, mFooter, false);
            view = mNoMoreView;
        }
        if (mFooter.getChildCount() == 1 && mFooter.getChildAt(0) == view) return;
        mFooter.removeAllViews();
        if (view != null) {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            mFooter.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= getCount() ? TYPE_FOOTER : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout footer = new FrameLayout(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder<Object>(footer);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        // setData may set its own listener on itemView, which then wins.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (mItemClickListener != null && position != RecyclerView.NO_POSITION && position < getCount()) {
                mItemClickListener.onItemClick(position);
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            holder.setData(getItem(position));
            return;
        }
        mFooter = (FrameLayout) holder.itemView;
        showFooter();
        if (mMoreStatus == MORE && !mLoading && mLoadMoreListener != null && getCount() > 0) {
            mLoading = true;
            // Posted: the listener may change this adapter, which is not allowed during a layout.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore();
            });
        }
    }
}
