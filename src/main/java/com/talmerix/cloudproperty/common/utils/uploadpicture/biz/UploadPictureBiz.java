/*
 * Contract for fetching an upload token: an implementation sends requestData and reports the
 * outcome to handler using the given codes and reply type.
 */
package com.talmerix.cloudproperty.common.utils.uploadpicture.biz;

import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.RequestDataBase;

import java.lang.reflect.Type;

public interface UploadPictureBiz {

    /**
     * 根据各自情况进行重写
     * 
     * @param requestData
     */
    void getUploadToken(MyHandlerUtils handler, RequestDataBase requestData, int successMessage, int failMessage,Type type);

}
