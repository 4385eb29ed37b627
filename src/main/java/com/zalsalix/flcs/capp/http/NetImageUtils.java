/*
 * Loads images into ImageViews through Glide, each method choosing its own RequestOptions for disk
 * caching, error and placeholder images, and circular or rounded shapes. Every load goes through
 * the application context from App. Requests therefore follow the app's lifecycle rather than a
 * screen's and are not paused or cleared with an Activity.
 */
package com.zalsalix.flcs.capp.http;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.R;

public class NetImageUtils {

    /**
     * 加载网络图片，失败时显示指定图片
     * @param errorResId
     * @param vUrl
     * @param iv
     */
    public static void showImageView(int errorResId, String vUrl, ImageView iv) {
        // errorResId is shown only on failure; nothing is shown while loading. Both original and
        // transformed images are cached on disk.
        RequestOptions requestOptions = new RequestOptions()
                .error(errorResId)//图片加载失败后，显示的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(App.getInstance()).load(vUrl)
                .apply(requestOptions)//为Glide设置请求参数：请求成功的图片、缓存策略、形变等
                .into(iv);
    }

    /**
     * Same as the URL overload with an error image, but the source is a drawable resource id and
     * there is no error image.
     */
    public static void showImageView(int resId, ImageView iv) {
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(App.getInstance()).load(resId)
                .apply(requestOptions)
                .into(iv);
    }
    /**
     * Has no error or placeholder image, so the view shows no image while loading or after a
     * failed load.
     */
    public static void showImageView(String url, ImageView iv) {
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(App.getInstance()).load(url)
                .apply(requestOptions)
                .into(iv);
    }
    /**
     * 提供带头像加载图片网络地址的加载方法
     */
    public static void showImageViewToRound(String vUrl, ImageView iv) {
        // The same default avatar serves as placeholder and error image, so the view shows it
        // while loading and keeps it if the URL fails.
        Drawable defaultAvatar = App.getInstance().getResources().getDrawable(R.mipmap.ic_avar_dafult);
        RequestOptions requestOptions = new RequestOptions()
                .error(defaultAvatar)//图片加载失败后，显示的图片
                .placeholder(defaultAvatar)//占位图片
                .circleCrop()//设置圆形
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(App.getInstance()).load(vUrl)
                .apply(requestOptions)//为Glide设置请求参数：请求成功的图片、缓存策略、形变等
                .into(iv);
    }

    /**
     * 提供带圆角加载图片网络地址的加载方法
     *
     * @param vUrl
     * @param iv
     */
    public static void showImageViewToCircle(String vUrl, ImageView iv) {

        RequestOptions options = new RequestOptions();//创建请求参数
        // Order matters: CenterCrop first fills the target size, then RoundedCorners rounds the
        // edges of that cropped bitmap. No disk strategy is set, so Glide's default applies.
        options.transforms(new CenterCrop(), new RoundedCorners(50));//为请求参数添加形变：圆角50px

        Glide.with(App.getInstance()).load(vUrl)
                .apply(options)//为Glide设置请求参数
                .into(iv);
    }



    /**
     * 加载网络图片
     *
     * @param vUrl
     */
    public static void showImageViewBlur(String vUrl, ImageView iv) {
        // Plain load with Glide's defaults: no blur or other transformation, and no error or
        // placeholder image.
        Glide.with(App.getInstance()).load(vUrl)
                .into(iv);
    }



}
