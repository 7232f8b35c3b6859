/*
 * Template for handling order replies: onResponse does the status check once, and subclasses only
 * supply onResults.
 */
package com.talmerix.cloudproperty.orders;

import android.app.Activity;
import android.app.AlertDialog;

import com.android.volley.Response;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工单接口的返回：{"error":"100","results":{..}} 为成功；其他返回码或解析失败时弹出 ERROR 对话框。
 * 成功时默认为确认接单：提示后关闭页面；详情监听器覆盖 onResults 填入界面。
 */
class OrderResultListener implements Response.Listener<JSONObject> {

	final Activity activity;

	OrderResultListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		String message;
		try {
			// getString and getJSONObject throw when a key is missing, so a reply without "error"
			// or "results" ends up in the catch.
			message = response.getString("error");
			if ("100".equals(message)) {
				onResults(response.getJSONObject("results"));
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// The exception text becomes the dialog message, so the user sees why reading the
			// reply failed.
			message = e.toString();
		}
		new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle("ERROR").setMessage(message).create().show();
	}

	void onResults(JSONObject results) {
		ToastUtil.show(activity, activity.getString(R.string.orders_confirm_success));
		activity.finish();
	}
}
