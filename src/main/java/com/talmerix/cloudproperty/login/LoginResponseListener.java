/*
 * Handles the login reply. With status 1 and a data object, it stores the listed user fields as
 * preferences, reloads the app's user info, opens the workbench and closes the login screen.
 * Otherwise it makes the login button clickable again and toasts the server's msg.
 */
package com.talmerix.cloudproperty.login;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.talmerix.cloudproperty.common.utils.PreferencesUtils;
import com.talmerix.cloudproperty.util.AppConfig;
import com.talmerix.cloudproperty.workbench.WorkBenchActivity;

import org.json.JSONObject;

/**
 * 登录应答：成功时保存用户信息并进入工作台，失败时提示并恢复登录按钮
 */
public class LoginResponseListener implements Response.Listener<JSONObject> {

	private static final String[] USER_KEYS = {"userId", "userAccount", "userName", "companyUserId",
			"communityCode", "smallCommunityCode", "communityName"};

	private final LoginActivity activity;

	public LoginResponseListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject data = response.optJSONObject("data");
		if (response.optInt("status") == 1 && data != null) {
			// Every key is written even when the reply lacks it, because optString gives an empty
			// string for an absent field.
			for (String key : USER_KEYS) {
				PreferencesUtils.putString(activity, key, data.optString(key));
			}
			AppConfig.loadUserInfo(activity);
			activity.startActivity(new Intent(activity, WorkBenchActivity.class));
			activity.finish();
		} else {
			activity.loginButton.setClickable(true);
			Toast.makeText(activity, response.optString("msg"), Toast.LENGTH_SHORT).show();
		}
	}
}
