package com.talmerix.cloudproperty.orders.bean;

/**
 * 工单录音
 */
public class SoundBean {
}
