package com.dalvatra.skzc.commonlibrary.utils;

import android.util.Log;

/**
 * Logs info messages under one fixed tag, and String.valueOf turns a null message into "null".
 */
public class LogUtil {
    private static final String TAG = "skzc";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
