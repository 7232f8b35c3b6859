package com.talmerix.cloudproperty.home.vo;

import com.talmerix.cloudproperty.common.vo.CommonVo;

/**
 * 绑定个推 CID
 */
public class BindCidToServerVo extends CommonVo {
}
