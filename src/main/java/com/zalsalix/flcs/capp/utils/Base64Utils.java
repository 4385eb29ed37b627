/*
 * Turns Base64 text from the server into a Bitmap, stripping a data-URI prefix first, and returns
 * null for any input it cannot turn into an image.
 */
package com.zalsalix.flcs.capp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Base64 image decoding.
 */
public class Base64Utils {

    /**
     * Decodes a Base64 image, with or without a "data:image/png;base64," prefix. Returns null for
     * empty or undecodable text.
     */
    public static Bitmap decodeImage(String base64) {
        if (StringUtils.isEmpty(base64)) {
            return null;
        }
        String data = base64;
        if (data.startsWith("data:")) {
            // Drops everything up to and including the first comma; if there is no comma, indexOf
            // gives -1 and the whole text is kept.
            data = data.substring(data.indexOf(',') + 1);
        }
        try {
            // Base64.DEFAULT accepts line breaks in the text; bad padding throws
            // IllegalArgumentException, which is caught below.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image, so valid Base64 of
            // other data also gives null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
