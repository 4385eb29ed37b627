/*
 * Dialog that shows a given view, centred, in a window of the given pixel width and height, with
 * the given theme.
 */
package com.zalsalix.flcs.capp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义对话框：shows the given layout in a window of the given size (px), centred.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        // The window attributes are changed after setContentView. If getWindow returns null, the
        // size is left as the theme sets it.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }
}
