package com.umeng.socialize;

import android.content.Context;

/**
 * Stand-in for Umeng's share SDK (not served): the app only creates it at start; no share platform is reached.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }
}
