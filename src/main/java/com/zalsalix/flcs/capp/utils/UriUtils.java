/*
 * Gives a local File for a Uri, copying content that has no usable path into the cache directory.
 */
package com.zalsalix.flcs.capp.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri to file.
 */
public class UriUtils {

    /**
     * A "file://" Uri gives its own file. Any other Uri (e.g. "content://") is copied into the
     * app's cache directory under its last path segment, and the copy is returned; null if it
     * cannot be read.
     */
    public static File uriToFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is treated as a bare path.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String name = uri.getLastPathSegment();
        if (StringUtils.isEmpty(name)) {
            // When the Uri has no last segment, the current time supplies a name.
            name = "upload_" + System.currentTimeMillis();
        }
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream. Try-with-resources closes both streams on
            // every path, including the early null return.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
