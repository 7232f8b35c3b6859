/*
 * Converts dp to pixels with the application's display density, rounding to the nearest pixel.
 */
package com.talmerix.cloudproperty.common.utils;

import com.talmerix.cloudproperty.application.MyApplication;

/**
 * 界面尺寸
 */
public class UIUtils {

    public static int dip2px(int dip) {
        float density = MyApplication.getContext().getResources().getDisplayMetrics().density;
        // For example, 10 dip at density 2.75 gives 27.5 + 0.5, truncated to 28.
        return (int) (dip * density + 0.5f);
    }
}
