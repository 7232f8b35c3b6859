/*
 * Declares the home screen's four server calls. Each call takes a handler with the success and
 * failure states to report, the request parameters, and a Type for the result.
 */
package com.talmerix.cloudproperty.home.biz;

import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.RequestDataBase;

import java.lang.reflect.Type;

/**
 * 首页接口
 */
public interface HomeBiz {
	void getUserInfo(MyHandlerUtils myHandler, int successState, int failState, RequestDataBase params, Type type);

	void notReadNumber(MyHandlerUtils myHandler, int successState, int failState, RequestDataBase params, Type type);

	void saveAvatar(MyHandlerUtils myHandler, int successState, int failState, RequestDataBase params, Type type);

	void bindCidToServer(MyHandlerUtils myHandler, int successState, int failState, RequestDataBase params, Type type);
}
