/*
 * Stores short texts on disk, one file per key, behind a single process-wide lock, so a read never
 * sees a write half done by another thread of this process. put writes or deletes a file,
 * getAsString reads it back, and clear empties the folder; JSON objects are stored as their text.
 */
package com.zalsalix.flcs.capp.utils;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A small key-value cache of texts, one file per key in the folder "ACache" of the app's cache
 * directory. Values stay until clear() or until the system clears the cache directory.
 */
public class ACache {

    /**
     * Static so every ACache made by get() shares one lock; all of them point at the same folder.
     */
    private static final Object LOCK = new Object();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        // Builds a new object on each call; it only holds the folder path, and nothing is read
        // until a get.
        return new ACache(new File(context.getApplicationContext().getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        synchronized (LOCK) {
            write(key, value);
        }
    }

    private void write(String key, String value) {
        // Putting null deletes the key, so getAsString then returns null, the same as for a key
        // never stored.
        if (value == null) {
            file(key).delete();
            return;
        }
        // Created here on demand, since clear() leaves the folder but the system may remove the
        // whole cache directory.
        dir.mkdirs();
        // FileOutputStream truncates an existing file, so a shorter value fully replaces a longer
        // one; on an IOException the file may be left partly written.
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, JSONObject value) {
        put(key, value == null ? null : value.toString());
    }

    /**
     * The stored text, or null when the key is absent.
     */
    public String getAsString(String key) {
        synchronized (LOCK) {
            return read(file(key));
        }
    }

    private String read(File file) {
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The array is sized from the length at open; the lock keeps put from changing the
            // file during the read within this process.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // If the file turns out shorter than expected the loop stops early, and the text
                // is built only from the bytes actually read.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes every stored value.
     */
    public void clear() {
        synchronized (LOCK) {
            deleteAll();
        }
    }

    /**
     * Deletes only the files directly inside the folder; the folder itself stays for the next put.
     */
    private void deleteAll() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File file(String key) {
        // The file name is the key's hashCode, so two keys with equal hash codes read and write
        // the same file, and a null key throws NullPointerException.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
