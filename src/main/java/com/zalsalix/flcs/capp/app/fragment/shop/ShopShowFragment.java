/*
 * Shows the points shop: a header that depends on login state, the user's point total, one
 * featured item and a two-column grid of the other goods. onResume picks the header by whether a
 * stored session string is empty, loads points when it is not, and reloads the goods on every
 * resume. The first goods item becomes the featured item and the rest fill the grid. Buying the
 * featured item or a grid item runs the same checks in the same order: session, stock, then
 * points. When all of them pass, address selection opens with the item and the current points.
 */
package com.zalsalix.flcs.capp.app.fragment.shop;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.adpter.ShopGoodsAdapter;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.app.dialog.MDialog;
import com.zalsalix.flcs.capp.bean.ShopGoodsInfo;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.HomeApiUtils;
import com.zalsalix.flcs.capp.utils.DensityUtil;
import com.zalsalix.flcs.capp.utils.GlideRoundTransform;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopShowFragment extends BaseFragment {
    @BindView(R.id.shop_show_scrollview)
    NestedScrollView scrollView;

    @BindView(R.id.shop_show_info_not_login_layout)
    RelativeLayout notLoginLayout;
    @BindView(R.id.shop_show_info_login_layout)
    RelativeLayout loginLayout;
    @BindView(R.id.shop_goods_recyclerview)
    RecyclerView goodsRecycleView;
    @BindView(R.id.shop_show_info_login_earnpoints)
    LinearLayout earnpointsLayout;
    @BindView(R.id.shop_show_info_login_rewardhistory)
    LinearLayout rewardhistoryLayout;
    @BindView(R.id.shop_show_info_login_number_txt)
    TextView jifenMumber;

    @BindView(R.id.shop_recommend_good_img)
    ImageView recommendGoodsImg;
    @BindView(R.id.shop_show_recommend_good_name)
    TextView recommendGoodsName;
    @BindView(R.id.shop_show_recommend_good_info)
    TextView recommendGoodsInfo;
    @BindView(R.id.shop_show_recommend_good_jifen)
    TextView recommendGoodsJifen;
    @BindView(R.id.shop_show_recommend_good_layout)
    FrameLayout recommendGoodLayout;

    /**
     * Holds the first item of the latest goods reply and stays null until a non-empty reply
     * arrives.
     */
    ShopGoodsInfo recommendGoods = null;

    private ShopGoodsAdapter goodsAdapter;
    private boolean firstPage = true;
    /**
     * Stays -1 until the points request succeeds. The buy checks compare item prices against this
     * value, so with -1 even an item costing 0 fails the check (-1 < 0).
     */
    private int userPoints = -1;

    BaseJsonRes goodsCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String result) {
            // The reply's first item is removed from the list and becomes the featured item, and
            // the rest go to the grid: a reply of 5 items gives 1 featured item and 4 grid cells.
            // An empty reply only hides the featured block, and the grid keeps whatever adapter it
            // had.
            List<ShopGoodsInfo> shopGoodsLists = JSON.parseArray(result, ShopGoodsInfo.class);
            L.e("shopGoodsLists===="+shopGoodsLists.size());
            if (shopGoodsLists.size() > 0) {
                recommendGoodLayout.setVisibility(View.VISIBLE);
                recommendGoods = shopGoodsLists.remove(0);
                showRecommendGood();
                showGoodsList(shopGoodsLists);
            }else{
                recommendGoodLayout.setVisibility(View.GONE);
            }

        }

        @Override
        public void onFailure(String error) {
        }
    };

    @OnClick({(R.id.shop_show_recommend_good_now),
            R.id.shop_show_info_not_login_layout,
            R.id.shop_show_info_login_rewardhistory,
            R.id.shop_show_info_login_earnpoints
    })
    public void onClick(View view) {
        // The binding class routes clicks here from the logged-out layout, the two logged-in
        // shortcuts and the featured buy button.
        switch (view.getId()) {
            case R.id.shop_show_info_not_login_layout:
                MGo.goPwdLogin(getActivity());
                break;
            case R.id.shop_show_info_login_earnpoints:
                MobclickAgent.onEvent(getActivity(), "android_H5_me_mission");
                // Logs an analytics event and opens the daily-task web page, whose address is
                // built from the app's base URL.
                MGo.goWeb(getActivity(),"每日任务", App.getBASE_URL() + "/member/sign_in/detail#mission",false);
                break;
            case R.id.shop_show_info_login_rewardhistory:
                MGo.goShopGoodsHistory(getActivity());
                break;
            case R.id.shop_show_recommend_good_now:
                // The checks run in order. No stored session sends the user to login; stock of
                // zero or less, and then points below the item's price, each show a toast. Only
                // when all three pass does address selection open.
                if(StringUtils.isEmpty(PreferenceUtils.getString(context, Constants.SESSION))){
                    MGo.goPwdLogin(getActivity());
                    break;
                }
                if(recommendGoods.getRemainingNumber() <= 0){
                    L.showToast("库存不足，请选择其他商品");
                    break;
                }
                if(userPoints < recommendGoods.getIntegralValue()){
                    L.showToast("积分不足,请继续积累积分");
                    break;
                }
                MGo.goShopSelectAdress(recommendGoods,userPoints,getActivity());
                break;
            default:
                break;
        }
    }

    public static ShopShowFragment newInstance() {
        Bundle args = new Bundle();
        ShopShowFragment fragment = new ShopShowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_shop_show;
    }

    @Override
    public void initUI() {
        // Only the grid is set up here; the header, points and goods are filled in onResume.
        setupGoodsRecycler();
    }

    private void loadUserPoints(){
        HomeApiUtils.getUserJifen(new BaseJsonRes() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject ;
                try {
                    // The reply must be a JSON object with an integer "point". A parse error or a
                    // missing key is caught and printed, which leaves userPoints and the label
                    // unchanged.
                    jsonObject = new JSONObject(result);
                    ShopShowFragment.this.userPoints = jsonObject.getInt("point");
                    // Concatenating with an empty string makes a String, because setText(int)
                    // would treat the number as a resource id.
                    jifenMumber.setText(""+userPoints);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure, the error text is shown in a dialog.
                MDialog.showFailTipDialog(getActivity(),error);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty stored session selects the logged-out header, and points are requested only
        // when a session exists.
        String sessionId = PreferenceUtils.getString(context, Constants.SESSION);
        if (StringUtils.isEmpty(sessionId)) {
            notLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        } else {
            notLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            loadUserPoints();
        }
        // Goods are reloaded on every resume, whether the user is logged in or not.
        HomeApiUtils.getShopGoodsList(goodsCallback);


    }

    // 网格列间距
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * space is the full gap in pixels. Each item takes a share of it on its left and right, so
         * the gap between the two columns equals space.
         */
        private int space;
        int spanCount = 2;
        boolean reversed = false;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column is the adapter position modulo spanCount, so positions 0, 2 and 4 are
            // column 0 and positions 1, 3 and 5 are column 1.
            int column = parent.getChildAdapterPosition(view) % spanCount;
            if (reversed) {
                // With space 45, column 0 gets left 45 and right 45*1/2 = 22, and column 1 gets
                // left 45 - 22 = 23 and right 45. The outer edges get a full gap, and each item
                // also gets a bottom gap of space.
                outRect.left = space - space * column / spanCount;
                outRect.right = space * (column + 1) / spanCount;
                outRect.bottom = space;
            } else {
                // With spanCount 2 and space 45, column 0 gets left 0 and right 45 - 45*1/2 = 23,
                // and column 1 gets left 22 and right 0. The gap between the columns is 45, and
                // the outer edges get none.
                outRect.left = space * column / spanCount;
                outRect.right = space - space * (column + 1) / spanCount;
            }
        }
    }

    private void setupGoodsRecycler() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        // The 15 dp gap is converted to pixels with DensityUtil before it is handed to the
        // decoration.
        SpaceItemDecoration decoration = new SpaceItemDecoration(DensityUtil.dp2px(getContext(),15.0F));
        goodsRecycleView.addItemDecoration(decoration);

        goodsRecycleView.setLayoutManager(gridLayoutManager);
        // Nested scrolling is turned off so that the grid moves with the enclosing
        // NestedScrollView instead of scrolling on its own.
        goodsRecycleView.setHasFixedSize(true);
        goodsRecycleView.setFocusable(false);
        goodsRecycleView.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {

    }

    private void showRecommendGood() {

            // Shows a placeholder image while loading and applies a GlideRoundTransform to the
            // loaded image.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.ic_shop_recommednd)
                    .transform(new GlideRoundTransform(1, 15));
            Glide.with(context)
                    .load(recommendGoods.getImage())
                    .apply(options)
                    .into(recommendGoodsImg);

            recommendGoodsName.setText(recommendGoods.getName());
            recommendGoodsInfo.setText(recommendGoods.getDescribe());
            // Uses the same String conversion as the points label, for the same reason.
            recommendGoodsJifen.setText(""+recommendGoods.getIntegralValue());
    }

    private void showGoodsList(List<ShopGoodsInfo> shopGoodsLists){
        if(shopGoodsLists != null){
            // firstPage picks between a fresh adapter over the list and appending the list to the
            // existing adapter.
            if(firstPage){
                goodsAdapter = new ShopGoodsAdapter(getActivity(),shopGoodsLists);
                goodsRecycleView.setAdapter(goodsAdapter);
            }else{
                goodsAdapter.addAll(shopGoodsLists);
                goodsAdapter.notifyDataSetChanged();
            }
            // Set on each call because the adapter may be new. The checks and their order match
            // those for the featured buy button in onClick.
            goodsAdapter.setOrderCreatListener(new ShopGoodsAdapter.OrderCreatListener(){
                @Override
                public void OnCreatClick(ShopGoodsInfo goodsInfo) {
                    if(StringUtils.isEmpty(PreferenceUtils.getString(context, Constants.SESSION))){
                        MGo.goPwdLogin(getActivity());
                        return;
                    }
                    if(goodsInfo.getRemainingNumber() <= 0){
                        L.showToast("库存不足，请选择其他商品");
                        return;
                    }
                    if(userPoints < goodsInfo.getIntegralValue()){
                        L.showToast("积分不足,请继续积累积分");
                        return;
                    }
                    MGo.goShopSelectAdress(goodsInfo,userPoints,getActivity());
                }
            });
        }
    }

}
