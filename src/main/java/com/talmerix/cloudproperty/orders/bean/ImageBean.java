package com.talmerix.cloudproperty.orders.bean;

/**
 * 工单图片
 */
public class ImageBean {
}
