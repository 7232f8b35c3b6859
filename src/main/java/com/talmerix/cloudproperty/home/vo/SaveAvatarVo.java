/*
 * Avatar update response: shared code and message plus a SaveAvatarDataVo payload.
 */
package com.talmerix.cloudproperty.home.vo;

import com.talmerix.cloudproperty.common.vo.CommonVo;

/**
 * 更新用户头像
 */
public class SaveAvatarVo extends CommonVo {

    private SaveAvatarDataVo data;

    public SaveAvatarDataVo getData() {
        return data;
    }
}
