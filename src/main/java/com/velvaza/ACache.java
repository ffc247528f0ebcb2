/*
 * Stores strings as UTF-8 files in an ACache folder under the cache dir, each file named after its
 * key's hashCode. put overwrites the file, and getAsString reads it back whole. I/O errors are
 * printed and swallowed, so a failed put goes unnoticed and a failed read returns null.
 */
package com.velvaza;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A small text cache: one file per key in the app's cache dir.
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // mkdirs runs on every get and does nothing when the folder already exists.
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The text put under key, or null when there is none. */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private File file(String key) {
        // The file name is the decimal hashCode, so key "a" becomes file "97", and a negative hash
        // gives a name starting with "-".
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
