/*
 * Contract for the registration requests: area list, company list, verification code, the company
 * next-step check, and saving company or community data.
 */
package com.talmerix.cloudproperty.register.biz;

import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.RequestDataBase;

import java.lang.reflect.Type;

/**
 * 注册业务：物业公司/小区注册
 */
public interface RegisterBiz {
    /**
     * Each method takes a handler, the message codes for success and for failure, the request
     * parameters, and the Type the reply is parsed into.
     */
    void getAllArea(MyHandlerUtils handler, int successMessage, int failMessage, RequestDataBase params, Type type);

    void getPropertyCompanyList(MyHandlerUtils handler, int successMessage, int failMessage, RequestDataBase params, Type type);

    void getVerificationCode(MyHandlerUtils handler, int successMessage, int failMessage, RequestDataBase params, Type type);

    void nextPropertyCompanyInfo(MyHandlerUtils handler, int successMessage, int failMessage, RequestDataBase params, Type type);

    void savePropertyCompanyInfo(MyHandlerUtils handler, int successMessage, int failMessage, RequestDataBase params, Type type);

    void saveSmallCommunityInfo(MyHandlerUtils handler, int successMessage, int failMessage, RequestDataBase params, Type type);
}
