/*
 * Launches the Matisse picker for JPEG and PNG images with numbered multi-selection, an in-picker
 * camera option and Glide-loaded thumbnails. The chosen images come back to the host's result
 * callback under the caller's request code. The two overloads differ only in the host, an Activity
 * or a Fragment, and in the file-provider authority given to the capture strategy.
 */
package com.zalsalix.flcs.capp.app.dialog;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.utils.MyGlideEngine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

public class MatisseUtils {

    /**
     * 默认的图片选择器
     *
     * @param activity    当前Activity
     * @param maxCount   最大图片选择次数
     * @param requestCode 请求码
     */
    public static void pick(Activity activity, int maxCount, int requestCode) {
        // The Activity host receives the result in its own onActivityResult, keyed by requestCode;
        // maxCount caps how many numbered picks are allowed.
        Matisse.from(activity)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true) // 有序选择图片
                .maxSelectable(maxCount) // 可选的最大数
                .capture(true) //选择照片时,是否显示拍照
                .captureStrategy(new CaptureStrategy(true, "com.zalsalix.flcs.customer.fileprovider"))
                .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new MyGlideEngine())
                .theme(R.style.Matisse_Zhihu2)
                .forResult(requestCode); // 启动
    }

    /**
     * 默认的图片选择器
     *
     * @param fragment    当前fragment
     * @param maxCount   最大图片选择次数
     * @param requestCode 请求码
     */
    public static void pick(Fragment fragment, int maxCount, int requestCode) {
        // Same picker setup for a Fragment host, so the result goes to the fragment; the capture
        // authority here differs from the Activity overload.
        Matisse.from(fragment)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true) // 有序选择图片
                .maxSelectable(maxCount) // 可选的最大数
                .capture(true) //选择照片时,是否显示拍照
                .captureStrategy(new CaptureStrategy(true, "com.zalsalix.onekeystart.fileprovider"))
                .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new MyGlideEngine())
                .theme(R.style.Matisse_Zhihu2)
                .forResult(requestCode); // 启动
    }
}
