/*
 * Response for the per-module order counts: the shared code and message plus an OrderNumbersDataVo
 * payload.
 */
package com.talmerix.cloudproperty.home.vo;

import com.talmerix.cloudproperty.common.vo.CommonVo;

/**
 * 获取订单各模块数量
 */
public class OrderNumbersVo extends CommonVo {

    private OrderNumbersDataVo data;

    public OrderNumbersDataVo getData() {
        return data;
    }
}
