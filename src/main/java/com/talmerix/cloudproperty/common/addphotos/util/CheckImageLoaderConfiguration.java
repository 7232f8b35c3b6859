/*
 * Initializes the global ImageLoader through MyApplication only when it isn't initialized yet, so
 * repeated calls do nothing extra.
 */
package com.talmerix.cloudproperty.common.addphotos.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmerix.cloudproperty.application.MyApplication;

/**
 * 图片加载器未初始化时按应用的配置初始化
 */
public class CheckImageLoaderConfiguration {

    public static void checkImageLoaderConfiguration(Context context) {
        // The application context must be a MyApplication, or the cast throws ClassCastException.
        if (!ImageLoader.getInstance().isInited()) {
            ((MyApplication) context.getApplicationContext()).initImageLoader(context);
        }
    }
}
