/*
 * Declares the login-module requests; each takes a handler, the message codes for success and
 * failure, request params and a result type.
 */
package com.talmerix.cloudproperty.login.biz;

import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.RequestDataBase;

import java.lang.reflect.Type;

public interface LoginBiz {
    void login(MyHandlerUtils myHandler, int successState, int failState, RequestDataBase params, Type type);
    void getUpdate(MyHandlerUtils handler,int successState, int failState,RequestDataBase params, Type type);
}
