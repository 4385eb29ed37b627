/*
 * Supplies pages for an auto-looping banner from a list of HomeBannerInfo. getDataCount and
 * getItem answer the base adapter's position queries. getView builds a new ImageView for each page
 * and loads the banner image with center crop and 15 dp rounded corners. Tapping the page opens
 * the banner link in a web page. updateView does nothing, so a page keeps the image and click
 * target it was built with.
 */
package com.zalsalix.flcs.capp.app.adpter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.bean.HomeBannerInfo;
import com.zalsalix.flcs.capp.utils.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * @Description: Banner的适配器
 */
public class SelectCarAutoSwitchAdapter extends AutoLoopSwitchBaseAdapter{
    private Context mContext;
    private List<HomeBannerInfo> mDatas;

    /**
     * Leaves context and data null, in which case getDataCount reports 0.
     */
    public SelectCarAutoSwitchAdapter(){

    }

    public SelectCarAutoSwitchAdapter(Context context, List<HomeBannerInfo> datas){
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getDataCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public View getView(int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // getItem returns null outside 0 to size-1, so position must be in range; otherwise
        // getImgUrl throws.
        final HomeBannerInfo banner = (HomeBannerInfo) getItem(position);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        String url = "";
        if (banner.getImgUrl().contains("http")) {
            url = banner.getImgUrl();
        } else {
            url = App.getBASE_URL() + banner.getImgUrl();
        }
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_select_default);
        // Loaded through the application instance, so requests are not tied to the Activity's
        // lifecycle. The transforms crop to the view first and then round the corners.
        Glide.with(App.getInstance()).load(url).apply(options.transforms(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(mContext, 15)))).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The context given to the constructor must be an Activity for this cast to work.
                // The link is always appended to the base URL, and the page title is 商品详情 (product
                // details).
                MGo.goWeb((Activity) mContext, "商品详情", App.getBASE_URL() + banner.getLinkUrl(), false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return imageView;
    }

    @Override
    public void updateView(View view, int position) {

    }

    @Override
    public Object getItem(int position) {
        return (position >= 0 && position < getDataCount()) ? mDatas.get(position) : null;
    }

    @Override
    public View getEmptyView() {
        // Returns no empty view, so with no banners the base class receives null.
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
