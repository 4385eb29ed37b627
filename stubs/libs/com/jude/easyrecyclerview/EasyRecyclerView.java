// Stand-in for com.jude.easyrecyclerview.EasyRecyclerView (library not served): a RecyclerView in a
// SwipeRefreshLayout, with progress, empty and error views shown in its place (XML attrs
// layout_progress, layout_empty, layout_error; plain views when absent). Once an adapter is set, every
// data change shows the empty view when it holds no items, else the list.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EasyRecyclerView extends FrameLayout {

    protected RecyclerView mRecycler;
    protected SwipeRefreshLayout mPtrLayout;
    protected FrameLayout mProgressView;
    protected FrameLayout mEmptyView;
    protected FrameLayout mErrorView;
    private RecyclerView.Adapter<?> mAdapter;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            update();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasyRecyclerView);
        int progressRes = a.getResourceId(R.styleable.EasyRecyclerView_layout_progress, 0);
        int emptyRes = a.getResourceId(R.styleable.EasyRecyclerView_layout_empty, 0);
        int errorRes = a.getResourceId(R.styleable.EasyRecyclerView_layout_error, 0);
        a.recycle();

        mPtrLayout = new SwipeRefreshLayout(context);
        mPtrLayout.setEnabled(false);
        FrameLayout content = new FrameLayout(context);
        mRecycler = new RecyclerView(context);
        content.addView(mRecycler, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mProgressView = addStateView(content, progressRes, new ProgressBar(context));
        // With no layout_empty or layout_error attribute this stub shows a plain text, where the
        // library leaves the view blank.
        mEmptyView = addStateView(content, emptyRes, text("暂无数据"));
        mErrorView = addStateView(content, errorRes, text("加载失败"));
        mPtrLayout.addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mPtrLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Pulling refreshes unless the list is shown and can still scroll up.
        mPtrLayout.setOnChildScrollUpCallback((parent, child) ->
                mRecycler.getVisibility() == VISIBLE && mRecycler.canScrollVertically(-1));
        showRecycler();
    }

    private TextView text(String s) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        return tv;
    }

    private FrameLayout addStateView(FrameLayout content, @LayoutRes int res, View fallback) {
        FrameLayout box = new FrameLayout(getContext());
        if (res != 0) {
            LayoutInflater.from(getContext()).inflate(res, box, true);
        } else {
            box.addView(fallback, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        content.addView(box, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return box;
    }

    private void update() {
        if (mAdapter == null) return;
        int count = mAdapter instanceof RecyclerArrayAdapter
                ? ((RecyclerArrayAdapter<?>) mAdapter).getCount() : mAdapter.getItemCount();
        if (count == 0) {
            showEmpty();
        } else {
            showRecycler();
        }
    }

    private void show(View shown) {
        mRecycler.setVisibility(shown == mRecycler ? VISIBLE : INVISIBLE);
        mProgressView.setVisibility(shown == mProgressView ? VISIBLE : GONE);
        mEmptyView.setVisibility(shown == mEmptyView ? VISIBLE : GONE);
        mErrorView.setVisibility(shown == mErrorView ? VISIBLE : GONE);
    }

    public void showRecycler() {
        show(mRecycler);
    }

    public void showProgress() {
        show(mProgressView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showError() {
        show(mErrorView);
    }

    public void setEmptyView(View emptyView) {
        mEmptyView.removeAllViews();
        mEmptyView.addView(emptyView);
    }

    public void setEmptyView(@LayoutRes int emptyLayout) {
        mEmptyView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(emptyLayout, mEmptyView, true);
    }

    /** The error view's content, or null if it has none. */
    public View getErrorView() {
        return mErrorView.getChildCount() > 0 ? mErrorView.getChildAt(0) : null;
    }

    /** The empty view's content, or null if it has none. */
    public View getEmptyView() {
        return mEmptyView.getChildCount() > 0 ? mEmptyView.getChildAt(0) : null;
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecycler.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        if (mAdapter != null) mAdapter.unregisterAdapterDataObserver(mObserver);
        mAdapter = adapter;
        mRecycler.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(mObserver);
        showRecycler();
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mPtrLayout.setRefreshing(refreshing);
    }
}
