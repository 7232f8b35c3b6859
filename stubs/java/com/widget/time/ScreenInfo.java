package com.widget.time;

import android.app.Activity;

/**
 * Stand-in for com.widget.time's screen size helper.
 */
public class ScreenInfo {

    private final Activity activity;

    public ScreenInfo(Activity activity) {
        this.activity = activity;
    }

    public int getHeight() {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
