/*
 * Sends the logout request through a shared HttpUtils instance. The params object builds the final
 * URL from the base address, and the result goes to the caller's handler as the given success or
 * failure code.
 */
package com.talmerix.cloudproperty.more.bizimpl;

import com.talmerix.cloudproperty.common.utils.HttpUtils;
import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.RequestDataBase;
import com.talmerix.cloudproperty.more.biz.MoreBiz;

import java.lang.reflect.Type;

/**
 * @classname MoreBizImpl
 * @description 更多接口实现类 
 */
public class MoreBizImpl implements MoreBiz{
	
	private HttpUtils httpUtils;
	private static MoreBizImpl moreBizImpl = null;
	
	private MoreBizImpl() {
		httpUtils = HttpUtils.getHttpRequestInstance();
	}
	
	/**
	 * The constructor is private, so this lazily created instance is the only way to get one.
	 */
	public static MoreBizImpl getInstance() {
		if (moreBizImpl == null) {
			moreBizImpl = new MoreBizImpl();
		}
		return moreBizImpl;
	}

	@Override
	public void loginOut(MyHandlerUtils myHandler, int successState, int failState,RequestDataBase params, Type type) {
		String httpUrl =  "https://app-backend.example/sysUser/V1.0.0/logout";
		// The address posted is whatever getFullUrl returns for the logout base address.
		httpUrl = params.getFullUrl(httpUrl);
		httpUtils.post(httpUrl, myHandler, params, successState, failState, type);
	}
	

}
