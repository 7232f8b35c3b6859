/*
 * Sends each registration request as a POST through one HttpUtils request object. Each public
 * method only picks its WebUrl endpoint and passes the caller's handler, message codes, parameters
 * and reply Type to the private post helper. Results reach the caller through the handler, not as
 * return values. getInstance hands out one lazily created object.
 */
package com.talmerix.cloudproperty.register.bizimpl;

import com.talmerix.cloudproperty.common.utils.HttpUtils;
import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.RequestDataBase;
import com.talmerix.cloudproperty.common.utils.WebUrl;
import com.talmerix.cloudproperty.register.biz.RegisterBiz;

import java.lang.reflect.Type;

public class RegisterBizImpl implements RegisterBiz {
    private HttpUtils httpObject;
    /**
     * Created on the first getInstance call; the public constructor still allows separate
     * instances, each of which fetches the HttpUtils request object.
     */
    private static RegisterBizImpl single = null;

    public static RegisterBizImpl getInstance() {
        if (single == null) {
            single = new RegisterBizImpl();
        }
        return single;
    }

    public RegisterBizImpl() {
        httpObject = HttpUtils.getHttpRequestInstance();
    }

    private void post(String url, MyHandlerUtils handler, int successMessage, int failMessage, RequestDataBase params, Type type) {
        // The parameters object turns the endpoint path into a full URL and is then passed on with
        // the handler, both message codes and the reply Type.
        httpObject.post(params.getFullUrl(url), handler, params, successMessage, failMessage, type);
    }

    @Override
    public void getAllArea(MyHandlerUtils handler, int successMessage, int failMessage, RequestDataBase params, Type type) {
        // For example, getAllArea posts to GET_ALLAREA_URL; the other methods differ only in the
        // constant.
        post(WebUrl.GET_ALLAREA_URL, handler, successMessage, failMessage, params, type);
    }

    @Override
    public void getPropertyCompanyList(MyHandlerUtils handler, int successMessage, int failMessage, RequestDataBase params, Type type) {
        post(WebUrl.GET_PROPERTYCOMPANYLIST_URL, handler, successMessage, failMessage, params, type);
    }

    @Override
    public void getVerificationCode(MyHandlerUtils handler, int successMessage, int failMessage, RequestDataBase params, Type type) {
        post(WebUrl.GET_VERIFICATIONCODE_URL, handler, successMessage, failMessage, params, type);
    }

    @Override
    public void nextPropertyCompanyInfo(MyHandlerUtils handler, int successMessage, int failMessage, RequestDataBase params, Type type) {
        post(WebUrl.NEXTPROPERTYCOMPANYINFO_URL, handler, successMessage, failMessage, params, type);
    }

    @Override
    public void savePropertyCompanyInfo(MyHandlerUtils handler, int successMessage, int failMessage, RequestDataBase params, Type type) {
        post(WebUrl.SAVE_PROPERTYCOMPANYINFO_URL, handler, successMessage, failMessage, params, type);
    }

    @Override
    public void saveSmallCommunityInfo(MyHandlerUtils handler, int successMessage, int failMessage, RequestDataBase params, Type type) {
        post(WebUrl.SAVE_SMALLCOMMUNITYINFO_URL, handler, successMessage, failMessage, params, type);
    }
}
