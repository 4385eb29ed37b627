/*
 * Shows the user's messages as a paged list with an edit mode for bulk deletion, inside a host
 * that must be a ContentActivity, whose right-hand title text acts as the 编辑/完成 toggle. Each page
 * request goes through requestMessageList to messageListCallback, which stores the PageListInfo
 * and passes its list to showMessages; firstPage decides whether that builds a new adapter or
 * appends to the current one. selectedMessages and selectedIds are always changed together by the
 * item checkbox callback, the select-all listener, reloadList and a successful delete. The delete
 * button is red and clickable when selectedIds is non-empty and gray and disabled when it is
 * empty.
 */
package com.zalsalix.flcs.capp.app.fragment.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.activity.ContentActivity;
import com.zalsalix.flcs.capp.app.adpter.MyMessageAdapter;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.bean.MyMessageInfo;
import com.zalsalix.flcs.capp.bean.PageListInfo;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.UserApiUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息列表
 */

public class MyMessageFragment extends BaseFragment {
    @BindView(R.id.easyRecyclerView)
    EasyRecyclerView easyRecyclerView;

    @BindView(R.id.layout_message_edit)
    RelativeLayout editLayout;
    @BindView(R.id.message_edit_checkbox)
    CheckBox checkTotal;
    @BindView(R.id.message_edit_detele)
    Button deleteBtn;

    /**
     * Last parsed page response; it is replaced on every successful request, and onLoadMore reads
     * its page count and last-page flag to decide whether to fetch more.
     */
    private PageListInfo pageListInfo;
    /**
     * Null until the first page arrives, and rebuilt each time a first page arrives, which is why
     * showMessages reattaches the item checkbox listener after every result.
     */
    MyMessageAdapter adapter;                       // 消息数据集合adapter

    /**
     * Starts at 1, is reset to 1 by reloadList and is incremented by loadNextPage just before the
     * request that uses it.
     */
    private int pageIndex = 1;                             // 消息列表请求页数
    /**
     * True makes showMessages create a new adapter from the result; loadNextPage sets it false so
     * later pages are appended instead.
     */
    private boolean firstPage = true;

    private String listTag = "MessageList";
    /**
     * Page name passed to MobclickAgent as a matched onPageStart/onPageEnd pair in onResume and
     * onPause.
     */
    private String pageName = "android_view_notification_page";

    List<MyMessageInfo> selectedMessages = new ArrayList<>();  // 选择中的message
    /**
     * This array is what toDelMessage sends, so each add or remove here is paired with the same
     * change to selectedMessages.
     */
    JSONArray selectedIds = new JSONArray();         // 需要删除的消息ID

    boolean handleCheckAll = true;   // 为 false 时跳过一次全选框的回调（由单项取消选中引起）

    /**
     * The argument bundle stays empty; the fragment needs no parameters.
     */
    public static MyMessageFragment newInstance() {
        Bundle args = new Bundle();

        MyMessageFragment fragment = new MyMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_layout_recyclerview;
    }

    @Override
    public void initUI() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        easyRecyclerView.setLayoutManager(layoutManager);

        // Inflated without a parent; EasyRecyclerView shows it when showMessages calls showEmpty
        // for an empty first page.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_message,
                null, false);
        easyRecyclerView.setEmptyView(emptyView);

        // This runs after view binding, because reloadList touches deleteBtn, editLayout and the
        // host title; adapter is still null here, so its setCheckBoxShow step is skipped.
        reloadList();

        setupListeners();
    }

    private void setupListeners() {
        // 顶部编辑按钮按下时的响应
        ((ContentActivity) context).setRightTextAndListener("编辑", v -> {
            // Nothing happens until a first page has created the adapter; after that, checkbox
            // visibility decides whether this click enters or leaves edit mode.
            if (adapter != null && !adapter.isCheckBoxShow()) {
                ((ContentActivity) context).setRightText("完成");

                // Entering edit mode starts from an empty selection, since rows and the selection
                // may have changed since the last edit session.
                selectedMessages.clear();
                selectedIds.clear();
                deleteBtn.setBackground(getResources().getDrawable(R.drawable.btn_99_gray));
                deleteBtn.setClickable(false);

                editLayout.setVisibility(View.VISIBLE);
                // All row checks are cleared; if checkTotal was still checked, setChecked(false)
                // fires its listener with false, which only clears the already empty selection
                // again.
                adapter.setCheckBoxChecked(false);
                adapter.setCheckBoxShow(true);
                checkTotal.setChecked(false);
                adapter.notifyDataSetChanged();

            } else if (adapter != null && adapter.isCheckBoxShow()) {

                ((ContentActivity) context).setRightText("编辑");
                // Leaving edit mode hides the bar but keeps selectedMessages and selectedIds; they
                // are cleared the next time edit mode is entered.
                editLayout.setVisibility(View.GONE);

                adapter.setCheckBoxChecked(false);
                adapter.setCheckBoxShow(false);

                adapter.notifyDataSetChanged();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        // Select-all listener: it checks or unchecks every row and rebuilds the selection from the
        // adapter's data.
        checkTotal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // A row was unchecked while select-all was on, so getStatus cleared the flag
                // before unchecking this box. Resetting the flag and returning keeps the other
                // rows checked and leaves the selection that getStatus already updated.
                if (!handleCheckAll) {
                    handleCheckAll = true;
                    SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                    return;
                }

                if (adapter != null) {
                    // One flag in the adapter applies to every row, so a single redraw shows all
                    // rows checked or unchecked.
                    adapter.setCheckBoxChecked(isChecked);
                    adapter.notifyDataSetChanged();
                }

                if (isChecked) {

                    // The selection is rebuilt rather than added to. It covers only the messages
                    // loaded so far, for example the 20 rows of one page, not pages that have not
                    // been requested yet.
                    selectedIds.clear();
                    selectedMessages.clear();

                    // The contains check keeps each message at most once, so selectedIds has one
                    // id for each distinct message.
                    for (int i = 0; i < adapter.getAllData().size(); i++) {
                        if (!selectedMessages.contains(adapter.getAllData().get(i))) {
                            selectedMessages.add(adapter.getAllData().get(i));
                            selectedIds.add(adapter.getAllData().get(i).getId());
                        }
                    }
                } else {
                    // 全选变不选中
                    selectedMessages.clear();
                    selectedIds.clear();
                }

                if (selectedIds.size() > 0) {

                    deleteBtn.setBackground(getResources().getDrawable(R.drawable.bg_red_shape));
                    deleteBtn.setClickable(true);

                } else {

                    deleteBtn.setBackground(getResources().getDrawable(R.drawable.btn_99_gray));
                    deleteBtn.setClickable(false);

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // On success the chosen rows are removed locally instead of refetching. If that
                // empties the list, reloadList requests page 1 again, which either brings back
                // remaining messages or shows the empty view. On failure the error is only logged,
                // and edit mode and the selection stay as they were.
                UserApiUtils.toDelMessage(selectedIds, new BaseJsonRes() {
                    @Override
                    public void onSuccess(String resObj) {

                        for (int i = 0; i < selectedMessages.size(); i++) {
                            adapter.remove(selectedMessages.get(i));
                        }

                        selectedIds.clear();
                        selectedMessages.clear();

                        ((ContentActivity) context).setRightText("编辑");
                        editLayout.setVisibility(View.GONE);
                        adapter.setCheckBoxChecked(false);
                        adapter.setCheckBoxShow(false);

                        adapter.notifyDataSetChanged();

                        if (adapter.getAllData().size() == 0) {
                            reloadList();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        L.e(error);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Returns the list to its starting state: page 1, edit mode off, no selection, delete
     * disabled, progress shown. It then requests page 1, whose result builds a fresh adapter.
     */
    private void reloadList() {
        pageIndex = 1;
        firstPage = true;

        deleteBtn.setBackground(getResources().getDrawable(R.drawable.btn_99_gray));
        deleteBtn.setClickable(false);
        ((ContentActivity) context).setRightText("编辑");
        editLayout.setVisibility(View.GONE);
        selectedIds.clear();
        selectedMessages.clear();

        if (adapter != null) {
            adapter.setCheckBoxShow(false);  // 恢复没有编辑模式之前的状态
        }

        easyRecyclerView.showProgress();

        requestMessageList();
    }

    /**
     * A null list is ignored completely and the refresh indicator is left running. An empty first
     * page shows the empty view and hides the edit toggle, so edit mode cannot be entered with no
     * rows.
     */
    private void showMessages(List<MyMessageInfo> messageInfoList) {

        if (messageInfoList != null) {
            if (firstPage) {
                adapter = new MyMessageAdapter(context, messageInfoList);
                if (adapter.getCount() == 0) {
                    easyRecyclerView.showEmpty();
                    ((ContentActivity) context).setRightTextVisibility(false);
                } else {
                    easyRecyclerView.setAdapter(adapter);
                    easyRecyclerView.showRecycler();
                    ((ContentActivity) context).setRightTextVisibility(true);
                }
            } else {
                ((ContentActivity) context).setRightTextVisibility(true);
                // Later pages are appended to the existing adapter and keep its checkbox state.
                adapter.addAll(messageInfoList);
                adapter.notifyDataSetChanged();
            }


            // The load-more footer is registered again after every result; reaching it calls
            // onLoadMore.
            adapter.setMore(R.layout.layout_more, () -> onLoadMore());

            // An empty page ends paging: load-more stops and the no-more footer is shown.
            if (messageInfoList != null && messageInfoList.size() == 0)  // 添加footerView
            {
                adapter.stopMore();
                adapter.setNoMore(R.layout.layout_footer);
            }

            // Reattached because the adapter may have just been replaced by a first-page result.
            setupItemCheckBoxListener();
            easyRecyclerView.setRefreshing(false);
        }
    }

    /**
     * Fetches another page only when the last response reports at least one page and is not the
     * last page. For example, pages=3 with isLastPage false after page 1 makes loadNextPage
     * request page 2.
     */
    private void onLoadMore() {
        if (pageListInfo.getPages() > 0 && !pageListInfo.getIsLastPage()) {
            loadNextPage();
        } else {
            adapter.stopMore();
        }
    }

    private void setupItemCheckBoxListener() {
        if (adapter == null) {
            return;
        }

        adapter.setItemCheckBoxListener(new MyMessageAdapter.ItemCheckBoxClick() {
            @Override
            public void getStatus(MyMessageInfo item, boolean selected) {

                if (selected) {

                    // The guard keeps a row that reports selected twice from adding its id twice.
                    if (!selectedMessages.contains(item)) {
                        selectedMessages.add(item);
                        selectedIds.add(item.getId());
                    }
                } else {

                    if (selectedMessages.contains(item)) {
                        selectedMessages.remove(item);
                        // JSONArray.remove(Object) removes the first element equal to the id,
                        // which keeps the array in step with selectedMessages.
                        selectedIds.remove(item.getId());
                    }

                    // Unchecking one row while all are selected unchecks the select-all box
                    // without clearing the other rows; see handleCheckAll.
                    if (checkTotal.isChecked()) {
                        handleCheckAll = false;
                        checkTotal.setChecked(false);
                    }
                }

                // Same button rule as the select-all listener: enabled exactly when at least one
                // id is selected.
                if (selectedIds.size() > 0) {
                    deleteBtn.setBackground(getResources().getDrawable(R.drawable.bg_red_shape));
                    deleteBtn.setClickable(true);
                } else {
                    deleteBtn.setBackground(getResources().getDrawable(R.drawable.btn_99_gray));
                    deleteBtn.setClickable(false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        L.e("onResume    MobclickAgent.onPageStart------" + pageName);
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        L.e("onPause    MobclickAgent.onPageEnd------" + pageName);
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Every page request shares messageListCallback, and the current pageIndex decides which page
     * comes back.
     */
    private void requestMessageList() {
        UserApiUtils.getMessageList(pageIndex, messageListCallback);
    }


    BaseJsonRes messageListCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String resObj) {
            // pageListInfo is stored before showMessages runs, so a load-more triggered from that
            // result reads this page's paging data.
            pageListInfo = JSON.parseObject(resObj, PageListInfo.class);
            showMessages(pageListInfo.getList());
        }

        @Override
        public void onFailure(String error) {
            // The error view replaces the list only when nothing is shown yet; a failed later page
            // leaves the already loaded rows in place.
            if (easyRecyclerView != null && (adapter == null || adapter.getCount() == 0)) {
                TextView textView = easyRecyclerView.getErrorView()
                        .findViewById(R.id.tv_error_desc);
                textView.setText(error);
                easyRecyclerView.showError();
            }
        }
    };

    /**
     * Setting firstPage false before the request makes showMessages append the result instead of
     * replacing the adapter.
     */
    private void loadNextPage() {
        firstPage = false;
        pageIndex++;
        requestMessageList();
    }

    /**
     * Loading starts from initUI through reloadList, so no data is fetched here.
     */
    @Override
    public void initData() {

    }


}
