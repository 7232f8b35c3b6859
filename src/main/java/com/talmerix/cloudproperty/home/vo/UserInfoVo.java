/*
 * User info response: shared code and message plus a UserInfoDataVo payload.
 */
package com.talmerix.cloudproperty.home.vo;

import com.talmerix.cloudproperty.common.vo.CommonVo;

/**
 * 获取用户信息
 */
public class UserInfoVo extends CommonVo {

    private UserInfoDataVo data;

    public UserInfoDataVo getData() {
        return data;
    }
}
