/*
 * Returns the shared Universal Image Loader instance, which must be initialized before images are
 * loaded through it.
 */
package com.talmerix.cloudproperty.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载器（在Application中初始化）
 */
public class ImageLoaderProvider {

    public static ImageLoader getImageLoader(Context context) {
        return ImageLoader.getInstance();
    }
}
