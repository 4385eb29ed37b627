/*
 * Binds ShowPhotoActivity's img_photo field to the PhotoView with id img_photo, found in the decor
 * view or in a given root view. unbind nulls the field and the target, so a second call throws
 * IllegalStateException.
 */
package com.zalsalix.flcs.capp.app.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsalix.flcs.capp.R;

import uk.co.senab.photoview.PhotoView;

public class ShowPhotoActivity_ViewBinding implements Unbinder {
    private ShowPhotoActivity target;

    @UiThread
    public ShowPhotoActivity_ViewBinding(ShowPhotoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowPhotoActivity_ViewBinding(ShowPhotoActivity target, View source) {
        this.target = target;

        // Fails with IllegalStateException when the layout lacks this id or the view is not a
        // PhotoView.
        target.img_photo = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'img_photo'", PhotoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowPhotoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_photo = null;
    }
}
