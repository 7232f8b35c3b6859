/*
 * Read-only carrier for a photo-viewing request: the imgPirx prefix, a list of picture ids, the
 * index to open first, a delete flag, and the thumbnail width, height and mode. Fields have no
 * setters and are filled by deserialization.
 */
package com.talmerix.cloudproperty.common.vo;

import java.util.List;

/**
 * H5页面要查看的图片：地址前缀、图片id、当前位置、是否可删除、缩略图的模式和宽高
 */
public class ShowPhotoVo {

    private String imgPirx;
    private int currentItem;
    private boolean delete;
    private String width;
    private String height;
    private String mode;
    private List<String> picIds;

    public String getImgPirx() {
        return imgPirx;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public boolean isDelete() {
        return delete;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getMode() {
        return mode;
    }

    public List<String> getPicIds() {
        return picIds;
    }
}
