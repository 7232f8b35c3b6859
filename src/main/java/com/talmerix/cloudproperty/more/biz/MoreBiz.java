/*
 * Declares the More module's logout request, taking a handler, success and failure message codes,
 * params and a result type.
 */
package com.talmerix.cloudproperty.more.biz;

import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.RequestDataBase;

import java.lang.reflect.Type;

/**
 * @interfacename MoreBiz
 * @description 更多接口  
 */
public interface MoreBiz {
	public void loginOut(MyHandlerUtils myHandler, int successState, int failState,RequestDataBase params, Type type);
}
