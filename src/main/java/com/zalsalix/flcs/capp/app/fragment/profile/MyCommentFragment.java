/*
 * Shows a paged list of messages in an EasyRecyclerView, with its own empty view for comments.
 * initUI sets the layout, spacing and empty view, shows the error view when there is no
 * connection, and calls handleMessageList(null), which shows the empty state without parsing
 * anything. A load-more request raises pageIndex, and its callback sends the response back to
 * handleMessageList. There the shared isRefresh flag decides whether to replace the adapter or
 * append to it. A pull to refresh only resets paging.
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
import com.zalsalix.flcs.capp.utils.NetUtils;

import java.util.List;

public class MyCommentFragment extends BaseFragment {
    @BindView(R.id.easyRecyclerView)
    EasyRecyclerView easyRecyclerView;

    /**
     * Null until the first non-null response; replaced on a refresh page and appended to
     * otherwise.
     */
    MyMessageAdapter adapter;
    /**
     * One-based page number; it is incremented before each load-more request.
     */
    private int pageIndex = 1;
    /**
     * True means the next parsed page replaces the adapter; false means it is appended.
     */
    private boolean isRefresh = true;
    private String listName = "CommentList";

    public static MyCommentFragment newInstance() {
        Bundle bundle = new Bundle();
        MyCommentFragment fragment = new MyCommentFragment();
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
        // Inflated with no parent; the image then gets wrap-content LinearLayout params with a
        // 99dp top margin.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty_profile, null, false);
        ImageView image = view.findViewById(R.id.iv_data_null);
        image.setImageResource(R.mipmap.ic_tip_no_message);
        TextView tvEmpty = view.findViewById(R.id.tvEmpty);
        tvEmpty.setText(getResources().getString(R.string.comment_no_message));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dp2px(context, 99);
        image.setLayoutParams(params);
        easyRecyclerView.setEmptyView(view);

        if (NetUtils.getConnectedType(context) == -1) {
            easyRecyclerView.showError();
        }

        // A null response returns early, so this only switches to the empty view.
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
     * After this, the next response builds a new adapter starting from page 1.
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
     * The progress view stays until handleMessageList or onFailure switches the view.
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
        // fastjson turns the JSON array into MyMessageInfo objects; a null result skips every step
        // below.
        List<MyMessageInfo> messageList = JSON.parseArray(response, MyMessageInfo.class);
        if (messageList != null) {
            if (isRefresh) {
                // An empty first page leaves the adapter unattached and shows the empty view, but
                // the adapter is still kept for the calls below.
                adapter = new MyMessageAdapter(context, messageList);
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
            // Example: on page 3 a response of "[]" appends nothing, stops load-more and shows the
            // footer layout as the end of the list.
            if (messageList == null || messageList.size() == 0) {
                adapter.stopMore();
                adapter.setNoMore(R.layout.layout_footer);
            }
//            子条目点击事件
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
     * Clearing isRefresh makes the response append; from pageIndex 1 the first call asks for page
     * 2.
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
            // The view is null after unbind. The error view replaces the list only when nothing
            // has been loaded, so pages already shown stay on screen.
            if (easyRecyclerView != null) {
                if (adapter == null || adapter.getCount() == 0) {
                    easyRecyclerView.showError();
                }
            }
        }
    };
}
