/*
 * Thin wrapper over android.util.Log; String.valueOf turns a null message into the text "null"
 * before it is logged.
 */
package com.talmerix.cloudproperty.debug;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    private static final String TAG = "cloudproperty";

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }
}
