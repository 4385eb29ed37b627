/*
 * Eagerly created singleton whose one method shows a short toast on the caller's context. Unlike
 * L.showToast, it does not post to the main thread.
 */
package com.zalsalix.flcs.capp.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Toasts for points rewards ("登录成功,获得5积分" and the like).
 */
public class ToastUtils {

    private static final ToastUtils instance = new ToastUtils();

    public static ToastUtils getInstance() {
        return instance;
    }

    /**
     * Shows text in a short toast. root is not used; callers pass null.
     */
    public void ToastShow(Context context, ViewGroup root, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
