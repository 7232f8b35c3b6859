/*
 * Reply to the company-info next step; its transient request flag marks an outstanding request and
 * stays out of Java serialization.
 */
package com.talmerix.cloudproperty.register.vo;

import com.talmerix.cloudproperty.common.vo.CommonVo;

/**
 * 物业公司信息下一步校验的返回，request为是否正在请求
 */
public class NextPropertyCompanyInfoVo extends CommonVo {

    private transient boolean request;

    public boolean isRequest() {
        return request;
    }

    public void setRequest(boolean request) {
        this.request = request;
    }
}
