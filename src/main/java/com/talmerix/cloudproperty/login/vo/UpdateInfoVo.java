/*
 * Version update response: shared code and message plus an UpdateInfoDataVo payload.
 */
package com.talmerix.cloudproperty.login.vo;

import com.talmerix.cloudproperty.common.vo.CommonVo;

/**
 * 版本更新返回数据
 */
public class UpdateInfoVo extends CommonVo {

    private UpdateInfoDataVo data;

    public UpdateInfoDataVo getData() {
        return data;
    }
}
