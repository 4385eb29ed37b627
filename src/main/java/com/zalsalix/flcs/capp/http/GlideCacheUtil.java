/*
 * Reports how much space the app's cache directory uses by walking its files, and clears Glide's
 * memory and disk caches. Clearing touches only Glide, so a size read afterwards still counts
 * files that others, such as ACache, keep in the same directory.
 */
package com.zalsalix.flcs.capp.http;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's caches: the size counts everything in the app's cache
 * directory (Glide's image disk cache and ACache both live there).
 */
public class GlideCacheUtil {

    private static GlideCacheUtil instance;

    public static synchronized GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /**
     * The cache directory's size as text, e.g. "0.00KB", "1.25MB".
     */
    public String getCacheSize(Context context) {
        // A missing or unreadable cache directory counts as 0 bytes, giving "0.00KB".
        return formatSize(folderSize(context.getCacheDir()));
    }

    /**
     * Clears Glide's memory cache (main thread only) and its disk cache; returns when both are
     * done, so a size read right after sees the result.
     */
    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context.getApplicationContext());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            glide.clearMemory();
            // Glide clears its disk cache only off the main thread.
            Thread thread = new Thread(glide::clearDiskCache);
            thread.start();
            try {
                // Waits at most 5 s; if the disk clear takes longer the method returns early, and
                // a size read at once may still count old files.
                thread.join(5000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller's thread can still see it.
                Thread.currentThread().interrupt();
            }
        } else {
            // Already off the main thread, so the disk cache is cleared directly; the memory cache
            // is left alone here because Glide allows clearMemory only on the main thread.
            glide.clearDiskCache();
        }
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an I/O error or a denied directory, which then counts as 0
        // instead of failing the whole sum.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += folderSize(f);
            }
        }
        return size;
    }

    private static String formatSize(long bytes) {
        // E.g. 1,572,864 bytes gives 1536.0 KB, which is not below 1024, so it becomes 1.5 MB and
        // prints as "1.50MB".
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return two(kb) + "KB";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return two(mb) + "MB";
        }
        return two(mb / 1024) + "GB";
    }

    private static String two(double d) {
        // Going through Double.toString keeps the printed decimal, so 1.005 rounds half-up to
        // 1.01, whereas new BigDecimal(1.005) holds 1.00499… and would give 1.00.
        return new BigDecimal(Double.toString(d)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
