/*
 * Static accessors over the single private SharedPreferences file cloudproperty_user. Each write
 * goes through commit, which writes synchronously on the calling thread; its success result is
 * ignored.
 */
package com.talmerix.cloudproperty.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储（登录用户的信息等）
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "cloudproperty_user";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as null.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return get(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).commit();
    }

    public static long getLong(Context context, String key) {
        // A missing key reads as -1, the same as a stored -1.
        return get(context).getLong(key, -1);
    }

    public static void putLong(Context context, String key, long value) {
        get(context).edit().putLong(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return get(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Removes every key in this file, not just login data.
     */
    public static void clear(Context context) {
        get(context).edit().clear().commit();
    }
}
