/*
 * Serializable holder of one image's absolute path and its selection flag, which PhotoFragment
 * flips as the user taps; the path is fixed at construction.
 */
package com.talmerix.cloudproperty.common.addphotos.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class PhotoInfo implements Serializable {

    /**
     * 图片的绝对路径
     */
    private String path_absolute;
    /**
     * 是否选中
     */
    private boolean choose;

    public PhotoInfo(String path_absolute) {
        this.path_absolute = path_absolute;
    }

    public String getPath_absolute() {
        return path_absolute;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
