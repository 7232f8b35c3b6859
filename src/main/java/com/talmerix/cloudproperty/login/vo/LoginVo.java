/*
 * Login response with a LoginDataVo payload. The requestIng flag is transient, so it is kept out
 * of serialized JSON.
 */
package com.talmerix.cloudproperty.login.vo;

import com.talmerix.cloudproperty.common.vo.CommonVo;

/**
 * 登录返回数据
 */
public class LoginVo extends CommonVo {

    private LoginDataVo data;

    // 是否正在请求，防止重复登录
    private transient boolean requestIng;

    public LoginDataVo getData() {
        return data;
    }

    public boolean isRequestIng() {
        return requestIng;
    }

    public void setRequestIng(boolean requestIng) {
        this.requestIng = requestIng;
    }
}
