/*
 * Glide bitmap transformation that can centre-crop first and then rounds the corners. The radius
 * is converted to pixels once, in the constructor. equals, hashCode and updateDiskCacheKey all
 * derive from type and that pixel radius, so Glide's memory and disk caches treat two instances
 * with the same values as the same transformation and keep instances with different values apart.
 */
package com.zalsalix.flcs.capp.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounded corners for Glide. type 1 first crops the image to the view's size (centre crop), as a
 * transform replaces the one Glide would take from the ImageView's scale type; any other type
 * rounds the image as it is. radius is in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Prefix for the hash and the disk cache key, so this transformation's keys do not match those
     * of other transformations.
     */
    private static final String ID = "com.zalsalix.flcs.capp.utils.GlideRoundTransform";
    private final int type;
    private final int radius;

    public GlideRoundTransform(int type, int radiusDp) {
        this.type = type;
        // Uses the system display density, not an activity's: 8 dp at density 3 becomes 24 px.
        this.radius = (int) (radiusDp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = type == 1 ? TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight) : toTransform;
        return TransformationUtils.roundedCorners(pool, bitmap, radius);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideRoundTransform) {
            GlideRoundTransform other = (GlideRoundTransform) o;
            return type == other.type && radius == other.radius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Type 1 with a radius of 24 px adds 1024 to the scaled ID hash. Equal instances always
        // get equal hashes, since both methods read the same two fields.
        return ID.hashCode() * 31 + type * 1000 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The underscore keeps type 1 with radius 16 ("1_16") apart from type 11 with radius 6
        // ("11_6").
        messageDigest.update((ID + type + "_" + radius).getBytes(StandardCharsets.UTF_8));
    }
}
