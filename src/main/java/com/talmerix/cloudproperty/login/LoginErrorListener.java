/*
 * Handles a failed login request: it logs the error message, makes the login button clickable
 * again and shows the network error toast.
 */
package com.talmerix.cloudproperty.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.util.LogUtil;
import com.talmerix.cloudproperty.util.ToastUtil;

/**
 * 登录请求失败：恢复登录按钮并提示
 */
public class LoginErrorListener implements Response.ErrorListener {

	private final LoginActivity activity;

	public LoginErrorListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// String.valueOf turns a missing error message into the text "null".
		LogUtil.log(String.valueOf(error.getMessage()));
		activity.loginButton.setClickable(true);
		ToastUtil.show(activity, activity.getString(R.string.str_internet_error));
	}
}
