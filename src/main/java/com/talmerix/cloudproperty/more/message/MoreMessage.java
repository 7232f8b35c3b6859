/*
 * Integer message codes for a successful user-info update and for logout success or failure.
 */
package com.talmerix.cloudproperty.more.message;

public class MoreMessage {

    public static final int UPDATEUSERINFO_SUCCESS = 0x60001;  //更新用户信息成功
    public static final int LOGINOUT_SUCCESS = 0x60002;  //登出成功
    public static final int LOGINOUT_FAIL = 0x60003;  //登出失败

}
