/*
 * Shows a short toast from any thread: directly on the main thread, otherwise by posting to a
 * Handler on the main looper.
 */
package com.talmerix.cloudproperty.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示，可在任意线程调用
 */
public class ToastUtils {

    public static void showToast(Context context, int resId) {
        // The string is resolved on the calling thread before any posting.
        showToast(context, context.getString(resId));
    }

    public static void showToast(final Context context, final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
