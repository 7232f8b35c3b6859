/*
 * Converts dp to pixels by the screen density, rounding to nearest: 10 dp at density 1.5 gives 15.
 */
package com.talmerix.cloudproperty.util;

import android.content.Context;

/**
 * dp转px
 */
public class DensityUtil {

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
