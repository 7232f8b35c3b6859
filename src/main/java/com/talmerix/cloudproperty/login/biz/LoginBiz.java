package com.talmerix.cloudproperty.login.biz;

import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.RequestDataBase;

import java.lang.reflect.Type;

public interface LoginBiz {
    void login(MyHandlerUtils myHandler, int errorstate, int state, RequestDataBase params, Type type);
    void getUpdate(MyHandlerUtils handler,int errorstate, int state,RequestDataBase params, Type type);
}
