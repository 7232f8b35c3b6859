/*
 * Returns the image cache directory by casting the shared application context to MyApplication and
 * asking it.
 */
package com.talmerix.cloudproperty.common.utils;

import com.talmerix.cloudproperty.application.MyApplication;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 应用的图片缓存目录（即MyApplication.getSdPath()）
     */
    public static File getSdPath() {
        return ((MyApplication) MyApplication.getContext()).getSdPath();
    }
}
