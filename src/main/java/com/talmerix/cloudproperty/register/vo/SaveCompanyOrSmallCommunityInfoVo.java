/*
 * Reply shared by company and community saves; its transient request flag marks a pending save and
 * stays out of Java serialization.
 */
package com.talmerix.cloudproperty.register.vo;

import com.talmerix.cloudproperty.common.vo.CommonVo;

/**
 * 保存物业公司或小区信息的返回，request为是否正在请求
 */
public class SaveCompanyOrSmallCommunityInfoVo extends CommonVo {

    private transient boolean request;

    public boolean isRequest() {
        return request;
    }

    public void setRequest(boolean request) {
        this.request = request;
    }
}
