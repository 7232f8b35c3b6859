package com.talmerix.cloudproperty.register.event;

/**
 * 省市区数据加载完成的事件
 */
public class StartLoadProvince {
}
