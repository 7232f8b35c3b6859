package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK's initializer (not served): the stand-ins need no set-up. */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
