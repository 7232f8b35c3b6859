/*
 * Logs messages at info or debug level under one shared tag; a null message is written as "null".
 */
package com.talmerix.cloudproperty.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    private static final String TAG = "cloudproperty";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
