/*
 * Logout response with no data payload, only a transient requestIng flag kept out of serialized
 * JSON and set by callers.
 */
package com.talmerix.cloudproperty.more.vo;

import com.talmerix.cloudproperty.common.vo.CommonVo;

/**
 * 退出登录返回数据
 */
public class LoginOutVo extends CommonVo {

    // 是否正在请求
    private transient boolean requestIng;

    public boolean isRequestIng() {
        return requestIng;
    }

    public void setRequestIng(boolean requestIng) {
        this.requestIng = requestIng;
    }
}
