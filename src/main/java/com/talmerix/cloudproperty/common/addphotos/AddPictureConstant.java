package com.talmerix.cloudproperty.common.addphotos;

/**
 * 增加照片的常量类
 */
public class AddPictureConstant {
    /**
     * 跳转需要返回的class名字
     */
    public static final String CLASS_NAME = "className";
    /**
     * 要显示的图片的指定位置
     */
    public static final String CURRENT_ITEM = "currentItem";
    /**
     * 是否可以删除图片
     */
    public static final String IS_DELETABLE = "isDeletable";
    /**
     * 是否需要剪切
     */
    public static final String IS_NEED_CROP = "isNeedCrop";
    /**
     * 是否加载WebView的图片
     */
    public static final String IS_WEBVIEW = "isWebView";
    /**
     * 最大数量
     */
    public static final String MAX_COUNT = "maxCount";
    /**
     * 在WebView中需要显示的图片JSON
     */
    public static final String PHOTOS_JSON = "photosJson";
    /**
     * 需要传递的图片list
     */
    public static final String PICTURE_LIST = "pictureList";
    /**
     * 当前图片的数量
     */
    public static final String SIZE = "size";
}
