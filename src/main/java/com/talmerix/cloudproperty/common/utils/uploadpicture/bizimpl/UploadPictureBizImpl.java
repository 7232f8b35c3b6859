/*
 * Fetches a file-upload token by posting the caller's request to the shop service's token endpoint
 * through the shared HttpUtils instance. The method returns nothing, so the caller learns the
 * outcome only through the handler and message codes it supplied.
 */
package com.talmerix.cloudproperty.common.utils.uploadpicture.bizimpl;

import com.talmerix.cloudproperty.common.utils.HttpUtils;
import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.RequestDataBase;
import com.talmerix.cloudproperty.common.utils.WebUrl;
import com.talmerix.cloudproperty.common.utils.uploadpicture.biz.UploadPictureBiz;

import java.lang.reflect.Type;

public class UploadPictureBizImpl implements UploadPictureBiz {
    private static UploadPictureBizImpl instance;

    private HttpUtils httpUtils = HttpUtils.getHttpRequestInstance();

    /**
     * Creates the single instance on the first call and returns the same object afterwards. The
     * private constructor forces every caller through this method.
     */
    public static UploadPictureBizImpl getInstance() {
        if (instance == null) {
            instance = new UploadPictureBizImpl();
        }
        return instance;
    }

    private UploadPictureBizImpl() {
    }

    @Override
    public void getUploadToken(MyHandlerUtils handler, RequestDataBase requestData, int successMessage,
        int failMessage,Type type) {
        // getFullUrl builds the final address from the fixed token endpoint. The handler, both
        // codes and the type are passed on unchanged.
        httpUtils.post(requestData.getFullUrl(WebUrl.GETUPLOADTOKEN_URL), handler, requestData, successMessage,
            failMessage,type);
    }

}
