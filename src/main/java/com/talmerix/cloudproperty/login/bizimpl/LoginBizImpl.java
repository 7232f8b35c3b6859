/*
 * Sends the login and update-check requests through one shared HttpUtils instance. Each method
 * builds a base address, lets the params object turn it into the final URL, and posts it. The
 * caller's handler then receives the success or failure code it passed in, with the result read as
 * the given type.
 */
package com.talmerix.cloudproperty.login.bizimpl;

import com.talmerix.cloudproperty.application.MyApplication;
import com.talmerix.cloudproperty.common.utils.HttpUtils;
import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.RequestDataBase;
import com.talmerix.cloudproperty.common.utils.SystemUtils;
import com.talmerix.cloudproperty.login.biz.LoginBiz;

import java.lang.reflect.Type;

public class LoginBizImpl implements LoginBiz {
    private HttpUtils httpObject;
    private static LoginBizImpl single = null;
    /**
     * Created lazily on the first call and reused after that; the constructor is public, so direct
     * construction gives a separate instance.
     */
    public static LoginBizImpl getInstance() {
        if (single == null) {
            single = new LoginBizImpl();
        }
        return single;
    }
    public LoginBizImpl(){
        httpObject = HttpUtils.getHttpRequestInstance();
    }

    @Override
    public void login(MyHandlerUtils myHandler, int successState, int failState, RequestDataBase params, Type type) {
        String httpUrl = "https://app-backend.example/sysUser/V1.0.0/login";
        // The address actually posted is whatever getFullUrl returns for this base address.
        httpUrl = params.getFullUrl(httpUrl);
        httpObject.post(httpUrl, myHandler, params, successState, failState, type);
    }

    @Override
    public void getUpdate(MyHandlerUtils handler, int successState, int failState, RequestDataBase params, Type type) {
        // The installed app's version code from SystemUtils is appended, so version code 12 ends
        // the query with versionCode=12.
        String httpUrl = "https://versions.example/mobile/version?appType=03&versionType=android&versionCode=" +
                SystemUtils.getVersionCode(MyApplication.getContext());
        httpUrl = params.getFullUrl(httpUrl);
        httpObject.post(httpUrl, handler, params, successState, failState, type);
    }
}
