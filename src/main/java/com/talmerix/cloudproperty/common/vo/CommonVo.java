/*
 * Base response part carrying the status code and message; subclasses add their own data field.
 */
package com.talmerix.cloudproperty.common.vo;

/**
 * 接口返回的公共部分：code 0成功，4登录失效；message提示
 */
public class CommonVo {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
