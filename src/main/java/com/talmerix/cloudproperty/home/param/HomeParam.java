package com.talmerix.cloudproperty.home.param;

/**
 * 首页参数类，请注意同其他Param类，相同字段。
 * 
 */
public class HomeParam {
	// 用户ID
	public static final String USERID = "userId";
	// 别名
	public static final String DEVICEID = "deviceId";
	// 设备类型 3:andriod
	public static final String DEVICETYPE = "deviceType";
	
	// 未处理订单数量
	public static final String UNHANDLE = "unHandle";
	// 处理中订单数量
	public static final String HANDLING = "handling";
	// 完成订单数量
	public static final String FINISH = "finish";
	// 当前用户所在标签位置
	public static final String POSITION = "position";
}
