/*
 * Lazily created singleton implementing the home calls. Each method picks only its endpoint
 * constant and forwards everything else to one post helper. That helper builds the full address
 * from the parameters and hands the request to the HttpUtils instance taken at construction.
 */
package com.talmerix.cloudproperty.home.bizimpl;

import com.talmerix.cloudproperty.common.utils.HttpUtils;
import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.RequestDataBase;
import com.talmerix.cloudproperty.common.utils.WebUrl;
import com.talmerix.cloudproperty.home.biz.HomeBiz;

import java.lang.reflect.Type;

/**
 * 首页接口实现类
 */
public class HomeBizImpl implements HomeBiz {

	private HttpUtils httpUtils;
	private static HomeBizImpl homeBizImpl = null;

	private HomeBizImpl() {
		httpUtils = HttpUtils.getHttpRequestInstance();
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static HomeBizImpl getInstance() {
		if (homeBizImpl == null) {
			homeBizImpl = new HomeBizImpl();
		}
		return homeBizImpl;
	}

	@Override
	public void getUserInfo(MyHandlerUtils myHandler, int successState, int failState, RequestDataBase params, Type type) {
		post(WebUrl.GETUSERINFO_URL, myHandler, successState, failState, params, type);
	}

	@Override
	public void notReadNumber(MyHandlerUtils myHandler, int successState, int failState, RequestDataBase params, Type type) {
		post(WebUrl.NOT_READ_URL, myHandler, successState, failState, params, type);
	}

	@Override
	public void saveAvatar(MyHandlerUtils myHandler, int successState, int failState, RequestDataBase params, Type type) {
		post(WebUrl.SAVEAVATAR_URL, myHandler, successState, failState, params, type);
	}

	@Override
	public void bindCidToServer(MyHandlerUtils myHandler, int successState, int failState, RequestDataBase params, Type type) {
		post(WebUrl.BOUNDDEVICE_URL, myHandler, successState, failState, params, type);
	}

	/**
	 * params.getFullUrl builds the request address, so params must not be null; the same params
	 * object is also passed on to httpUtils.post.
	 */
	private void post(String url, MyHandlerUtils myHandler, int successState, int failState, RequestDataBase params, Type type) {
		httpUtils.post(params.getFullUrl(url), myHandler, params, successState, failState, type);
	}
}
