/*
 * Message codes for login and update-check requests to use as their success and failure states.
 */
package com.talmerix.cloudproperty.login.message;

public class LoginMessage {
    public final static int LOGIN_SUCCESS = 65537;//登录成功
    public final static int LOGIN_FAIL = 65538;//登录失败
    public final static int GET_UPDATE_SUCCESS = 65539;//获取软件更新成功
    public final static int GET_UPDATE_FAIL = 65540;//获取软件更新失败
}
