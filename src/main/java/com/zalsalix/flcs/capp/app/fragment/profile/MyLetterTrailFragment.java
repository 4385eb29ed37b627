/*
 * Shows a paged list of messages in an EasyRecyclerView, with an empty view made for letter
 * trails. initUI sets the layout, spacing and empty view, then calls handleMessageList(null),
 * which shows the empty state; unlike the comment list, it does no connection check. Load-more
 * raises pageIndex and asks for that page, and the callback hands the response to
 * handleMessageList. There isRefresh chooses between building a new adapter and appending to the
 * current one.
 */
package com.zalsalix.flcs.capp.app.fragment.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.adpter.MyMessageAdapter;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.bean.MyMessageInfo;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.UserApiUtils;
import com.zalsalix.flcs.capp.utils.DensityUtil;

import java.util.List;

public class MyLetterTrailFragment extends BaseFragment {
    @BindView(R.id.easyRecyclerView)
    EasyRecyclerView easyRecyclerView;

    /**
     * Stays null until a non-null response is parsed; onFailure checks for that.
     */
    MyMessageAdapter adapter;
    private int pageIndex = 1;
    private boolean isRefresh = true;
    /**
     * Not read by any of the shown methods.
     */
    private String listName = "LetterTrailList";

    public static MyLetterTrailFragment newInstance() {
        Bundle bundle = new Bundle();
        MyLetterTrailFragment fragment = new MyLetterTrailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_layout_recyclerview;
    }

    @Override
    public void initUI() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false);
        easyRecyclerView.setLayoutManager(layoutManager);

        int spacingInPixels = DensityUtil.dp2px(context, 10);
        easyRecyclerView.addItemDecoration(new SpaceDecoration(spacingInPixels));
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty_profile, null, false);
        ImageView image = view.findViewById(R.id.iv_data_null);
        image.setImageResource(R.mipmap.ic_no_letter_trial);
        TextView tvEmpty = view.findViewById(R.id.tvEmpty);
        tvEmpty.setText(getResources().getString(R.string.letter_trail_no_message));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The image's top margin here is 96dp, set through new wrap-content LinearLayout params.
        params.topMargin = DensityUtil.dp2px(context, 96);
        image.setLayoutParams(params);
        easyRecyclerView.setEmptyView(view);

        // Null skips parsing and only shows the empty view.
        handleMessageList(null);
        // Nothing is requested, so a pull ends at once.
        easyRecyclerView.setRefreshListener(() -> {
            resetPaging();
            easyRecyclerView.setRefreshing(false);
        });
    }

    @Override
    public void initData() {
    }

    /**
     * Makes the next parsed page replace the adapter from page 1.
     */
    private void resetPaging() {
        pageIndex = 1;
        isRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shows the progress view until the callback changes the view.
     */
    private void loadMessages() {
        easyRecyclerView.showProgress();
        UserApiUtils.getMessageList(pageIndex, messageCallback);
    }

    private void handleMessageList(String response) {
        if (response == null) {
            easyRecyclerView.showEmpty();
            return;
        }
        // A null parse result skips adapter updates, footers and the refresh reset.
        List<MyMessageInfo> messageList = JSON.parseArray(response, MyMessageInfo.class);
        if (messageList != null) {
            if (isRefresh) {
                adapter = new MyMessageAdapter(context, messageList);
                // With zero items the adapter is created but not attached, and the empty view
                // shows.
                if (adapter.getCount() == 0) {
                    easyRecyclerView.showEmpty();
                } else {
                    easyRecyclerView.setAdapter(adapter);
                    easyRecyclerView.showRecycler();
                }
            } else {
                adapter.addAll(messageList);
                adapter.notifyDataSetChanged();
            }
//        更多
            adapter.setMore(R.layout.layout_more, () -> onLoadMore());
            // An empty page ends paging: load-more stops and the footer layout marks the end.
            if (messageList == null || messageList.size() == 0) {
                adapter.stopMore();
                adapter.setNoMore(R.layout.layout_footer);
            }
//           子条目点击事件
            adapter.setOnItemClickListener(position -> onItemClick(position));
            easyRecyclerView.setRefreshing(false);
        }
    }

    private static void onItemClick(int position) {
    }

    private void onLoadMore() {
        loadNextPage();
    }

    /**
     * pageIndex is incremented before the request, so the first load-more after a reset asks for
     * page 2.
     */
    private void loadNextPage() {
        isRefresh = false;
        pageIndex++;
        loadMessages();
    }

    BaseJsonRes messageCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String response) {
            handleMessageList(response);
        }

        @Override
        public void onFailure(String msg) {
            // Skipped after unbind, when the field is null; a list that already has items is left
            // as it is on failure.
            if (easyRecyclerView != null) {
                if (adapter == null || adapter.getCount() == 0) {
                    easyRecyclerView.showError();
                }
            }
        }
    };
}
