package com.bellavan.gsdriver.utils;

import android.util.Log;

/**
 * Debug log of the app.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void printf(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
