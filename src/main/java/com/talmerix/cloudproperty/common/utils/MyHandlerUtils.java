/*
 * Handler base that holds its page only through a WeakReference, so mactivity.get() can return
 * null once the page is collected.
 */
package com.talmerix.cloudproperty.common.utils;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 弱引用页面的Handler，页面关闭后不再持有
 */
public class MyHandlerUtils extends Handler {

    public WeakReference<Activity> mactivity;

    public MyHandlerUtils(Activity activity) {
        mactivity = new WeakReference<Activity>(activity);
    }
}
