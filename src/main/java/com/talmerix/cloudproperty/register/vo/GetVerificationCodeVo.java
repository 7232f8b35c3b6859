/*
 * Verification-code reply with an added transient request flag that marks a request in progress
 * and stays out of Java serialization.
 */
package com.talmerix.cloudproperty.register.vo;

import com.talmerix.cloudproperty.common.vo.CommonVo;

/**
 * 获取验证码的返回，request为是否正在请求
 */
public class GetVerificationCodeVo extends CommonVo {

    private transient boolean request;

    public boolean isRequest() {
        return request;
    }

    public void setRequest(boolean request) {
        this.request = request;
    }
}
