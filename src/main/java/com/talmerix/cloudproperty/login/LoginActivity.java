/*
 * Login screen that pre-fills the account field from the "cloudproperty_user" preferences. When
 * the button is tapped it checks that both fields hold non-blank text. It then saves the account,
 * disables the button and posts the account and password as JSON to the login endpoint. Replies go
 * to LoginResponseListener and failures to LoginErrorListener, both built with this activity.
 */
package com.talmerix.cloudproperty.login;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.activity.CloudPropertyBaseActivity;

import org.json.JSONObject;

/**   
 * 用户登录界面
 */
public class LoginActivity extends CloudPropertyBaseActivity implements View.OnClickListener {
	
	/**
	 * The login button is made unclickable in onClick before each request, so a second tap cannot
	 * send a duplicate login.
	 */
	TextView loginButton;
	private EditText usernameEdit, passwordEdit;
	/**
	 * The preferences and their editor are created in initViews and used in onClick, so initViews
	 * must run before any click.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	// 接口：登录
	private void requestLogin() {
		// The URL is the IP resource, ":", the port resource and then
		// "/mobileInterface/aclUser/login".
		StringBuffer requestBf = new StringBuffer();
		requestBf.append(getResources().getString(R.string.http_request_ip)).append(":");
		requestBf.append(getResources().getString(R.string.http_request_port));
		requestBf.append("/mobileInterface/aclUser/login");
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, requestBf.toString(), buildLoginJson(),
				createLoginListener(), createErrorListener());
		addToRequestQueue(request);
	}

	/**
	 * 创建登录JSON
	 */
	private JSONObject buildLoginJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The raw text is sent untrimmed, while onClick trims only for its emptiness check, so
			// " bob " is sent with its spaces.
			jsonObject.put("userAccount", usernameEdit.getText().toString());
			jsonObject.put("password", passwordEdit.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	private Response.Listener<JSONObject> createLoginListener() {
		return new LoginResponseListener(this);
	}
	
	@Override
	protected Response.ErrorListener createErrorListener() {
		return new LoginErrorListener(this);
	}

	protected void initViews() {
		preferences = getSharedPreferences("cloudproperty_user", MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		usernameEdit = (EditText) findViewById(R.id.et_username);
		// The saved account, or an empty string if none was saved, fills the username field.
		usernameEdit.setText(preferences.getString("accountNo", ""));
		passwordEdit = (EditText) findViewById(R.id.et_password);
		loginButton = (TextView) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Whitespace-only input counts as empty, so "   " in either field shows the toast
			// instead of logging in.
			if (usernameEdit != null && usernameEdit.getText().toString().trim().length() > 0 && passwordEdit != null
					&& passwordEdit.getText().toString().trim().length() > 0) {
				// The account is stored before the request, so it is remembered even when the
				// login then fails.
				preferencesEditor.putString("accountNo", usernameEdit.getText().toString());
				// commit writes synchronously on the UI thread and its boolean result is ignored.
				preferencesEditor.commit();
				loginButton.setClickable(false);
				loginButton.setBackgroundResource(R.drawable.next_selector);
				requestLogin();
			} else {
				Toast.makeText(context, "请输入用户名及密码后再进行登录", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
	}
}
