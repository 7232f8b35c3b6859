/*
 * Response object extending CommonVo whose data field carries the upload token; it has only a
 * getter.
 */
package com.talmerix.cloudproperty.common.utils.uploadpicture.vo;

import com.talmerix.cloudproperty.common.vo.CommonVo;

/**
 * 上传凭证：data为七牛的上传token
 */
public class UploadPictureTokenVo extends CommonVo {

    private String data;

    public String getData() {
        return data;
    }
}
