/*
 * Confirmation screen for exchanging one goods item for points. initUI reads the item, delivery
 * address and the user's remaining points from intent extras. It fills in the picture, name,
 * description, consignee and address, and shows the cost with the number styled larger and red.
 * The commit button sends a single-item order for that address. The shared callback then posts an
 * EventBus message and opens the result screen with true or false, except that a network-related
 * failure only shows a toast and stays on this screen.
 */
package com.zalsalix.flcs.capp.app.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.app.dialog.MDialog;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.bean.ShopAddressInfo;
import com.zalsalix.flcs.capp.bean.ShopGoodsInfo;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.HomeApiUtils;
import com.zalsalix.flcs.capp.utils.DensityUtil;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.NetUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.zalsalix.flcs.capp.utils.click.NotFastClickListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class ShopOrderFragment extends BaseFragment {
    @BindView(R.id.shop_order_good_img)
    ImageView goodsImg;
    @BindView(R.id.shop_order_good_name)
    TextView goodsName;
    @BindView(R.id.shop_order_good_info)
    TextView goodsInfo;
    @BindView(R.id.shop_order_address_user_name)
    TextView addressUserName;
    @BindView(R.id.shop_order_address_info)
    TextView addressInfo;
    @BindView(R.id.shop_order_number)
    TextView needNumber;
    @BindView(R.id.shop_order_number_left)
    TextView leftNumber;
    @BindView(R.id.shop_order_commit)
    Button orderCommit;

    /**
     * Points from the "UserPonits" extra, or -1 when the caller passed none; this value is used
     * only for display here.
     */
    private int userPoints;
    private ShopGoodsInfo goods;
    private ShopAddressInfo address;
    BaseJsonRes callback = new BaseJsonRes() {
        @Override
        public void onSuccess(String res) {
            L.e("生成订单------" + res);
            EventBus.getDefault().post(new MessageEvent("积分商城生成订单成功"));
            MGo.goShopCreatOrderStatus(getActivity(),true);
            finish2();
        }

        @Override
        public void onFailure(String res) {
            // A failure message containing "网络" is treated as a connection problem: it is toasted
            // and the screen stays, so commit can be tapped again. Any other failure ends in the
            // failure result screen.
            if (res.contains("网络")) {
                L.showToast(res);
            } else {
                EventBus.getDefault().post(new MessageEvent("积分商城生成订单失败"));
                MGo.goShopCreatOrderStatus(getActivity(),false);
                finish2();
            }

        }
    };

    public static ShopOrderFragment newInstance() {
        Bundle bundle = new Bundle();
        ShopOrderFragment fragment = new ShopOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initUI() {
        Intent intent = getIntent();
        goods = (ShopGoodsInfo) intent.getSerializableExtra("ShopGoodsInfo");
        address = (ShopAddressInfo) intent.getSerializableExtra("ShopAddressInfo");
        userPoints = intent.getIntExtra("UserPonits", -1);
        //商品信息
        Glide.with(App.getInstance())
                .load(goods.getImage())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_rectangle_equal_default)
                        .transforms(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(context, 5))))
                .into(goodsImg);
        goodsName.setText(goods.getName());
        goodsInfo.setText(goods.getDescribe());
        //收货人信息
        addressUserName.setText(address.getConsignee() + "    " + address.getMobile());
        // The address line is the province, city and county joined by StringUtils.setCityInfo,
        // followed directly by the street address with no separator added here.
        addressInfo.setText(StringUtils.setCityInfo(address.getProvinceName(), address.getCityName(), address.getCountyName()) + address.getAddress());
        //积分信息
        needNumber.setText((goods.getIntegralValue()) + "");
        leftNumber.setText("当前剩余积分: " + userPoints);
        // The label and the value share one string. For a cost of 150 the text is "需积分150", length
        // 6, so indices 0–3 cover the three-character label and 3–6 cover the number.
        SpannableString spanString = new SpannableString("需积分" + goods.getIntegralValue());
        int length = spanString.length();
        // The label keeps the dark text colour, and the number gets a 20dp size and the red
        // colour; this spanned text replaces the plain number set just above.
        spanString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.black_color_33)), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(getContext(),20)),3, length,  Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.red_color_E5)), 3, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        needNumber.setText(spanString);
        // Taps that the listener routes to onFastClick are ignored, since that override is empty;
        // only onSingleClick sends the order.
        orderCommit.setOnClickListener(new NotFastClickListener() {
            @Override
            protected void onSingleClick() {
                // With no connection (type -1), a fail dialog is shown and no request is sent.
                if (NetUtils.getConnectedType(context) == -1) {
                    MDialog.showFailTipDialog(getActivity(), "请检查你的网络");
                    return;
                }
                // The API takes an array of goods ids, and this screen always puts exactly one id
                // in it.
                JSONArray goodsIds = new JSONArray();
                goodsIds.put(goods.getId());
                HomeApiUtils.setShopOrder(goodsIds, address.getId(), callback);
            }

            @Override
            protected void onFastClick() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_shop_order;
    }
}
