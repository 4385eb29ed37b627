/*
 * Supplies banner pages to the auto-loop switcher base class from a list of HomeBannerInfo.
 * getView builds a new full-size ImageView for each call, loads the banner path with Glide using a
 * placeholder, and on click opens the banner URL through MGo.goWeb. The no-argument constructor
 * leaves the list and context null, so getDataCount is 0. getItem returns null outside the list's
 * range.
 */
package com.zalsalix.flcs.capp.app.adpter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.bean.HomeBannerInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * @description: 自行轮播图适配器
 */
public class AutoSwitchAdapter extends AutoLoopSwitchBaseAdapter {
    private Context mContext;
    private List<HomeBannerInfo> mDatas;

    public AutoSwitchAdapter() {

    }

    public AutoSwitchAdapter(Context context, List<HomeBannerInfo> data) {
        mContext = context;
        mDatas = data;
    }

    @Override
    public int getDataCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public View getView(int position) {
        // A new view is created every time, because updateView does nothing.
        ImageView view = new ImageView(mContext);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 取出当前位置的数据
        HomeBannerInfo banner = (HomeBannerInfo)getItem(position);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_rectangle_default);
        if (banner.getPath().contains("http")) {
            Glide.with(mContext).load(banner.getPath()).apply(options).into(view);
        } else {
            Glide.with(mContext).load(App.getBASE_URL() + banner.getPath()).apply(options).into(view);
        }
        // 图片跳转
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The context is cast to Activity, so the adapter must be built with an Activity.
                // The base URL is always added in front of the banner URL.
                MGo.goWeb((Activity)mContext, "商品详情", App.getBASE_URL() + banner.getUrl(), false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    @Override
    public void updateView(View convertView, int position) {

    }

    @Override
    public View getEmptyView() {
        return null;
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < getDataCount()) {
            return mDatas.get(position);
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
