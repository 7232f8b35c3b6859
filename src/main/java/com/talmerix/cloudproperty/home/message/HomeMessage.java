/*
 * Integer codes that tell messages apart in the home screen's handler: one success and one failure
 * code for each request, plus an image compression code. The values must stay distinct, because a
 * switch on msg.what cannot tell equal codes apart.
 */
package com.talmerix.cloudproperty.home.message;

/**
 * 用于处理HomeActivity中的消息
 * 
 * 请注意避免重复
 * 
 */
public class HomeMessage {
	// HomeActivity中图片压缩
	public static final int COMPRESS_IMAGE = 8193;
	// HomeActivity中获取用户信息
	public static final int GET_USER_INFO_SUCCESS = 2;
	public static final int GET_USER_INFO_FAIL = 3;

	// HomeActivity中获取未读消息接口
	public static final int NOT_READ_SUCCESS = 4;
	public static final int NOT_READ_FAIL = 5;
	public static final int UPLOAD_PIC_SUCCESS = 6;
	public static final int UPLOAD_PIC_FAIL = 7;
	public static final int BINDCIDTOSERVER_SUCCESS = 8;
	public static final int BINDCIDTOSERVER_FAIL = 9;
	public static final int SAVEAVATAR_SUCCESS = 16;
	public static final int SAVEAVATAR_FAIL = 17;
	public static final int GETPSMSMOBILE_SUCCESS = 18;
	public static final int GETPSMSMOBILE_FAIL = 19;

}
