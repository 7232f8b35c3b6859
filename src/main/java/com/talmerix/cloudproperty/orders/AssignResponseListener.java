/*
 * Handles the assign order screen's replies, choosing by the request code given at construction.
 * Code 9090 stores the departments, 9091 stores the persons, and any other code is treated as the
 * submit result, which toasts the message and closes the screen. A non-success status toasts the
 * message and re-enables the confirm button.
 */
package com.talmerix.cloudproperty.orders;

import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.talmerix.cloudproperty.util.ToastUtil;
import com.talmerix.cloudproperty.vo.DepartmentVo;
import com.talmerix.cloudproperty.vo.PsersonVo;

import org.json.JSONObject;

import java.util.List;

/**
 * 派单页面的返回（{"status":1,"data":..,"msg":".."}）：9090 部门列表，9091 部门人员，9092 提交派单
 */
public class AssignResponseListener implements Response.Listener<JSONObject> {

	private final AssignOrderConfirmActivity activity;
	private final int requestCode;

	public AssignResponseListener(AssignOrderConfirmActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (activity.getHttpResultStr(response) != 1) {
			ToastUtil.show(activity, activity.getHttpResultMsg(response));
			activity.confirmButton.setEnabled(true);
			return;
		}
		// String.valueOf turns the raw data value into JSON text for parsing; a parse failure
		// leaves the target field null.
		String data = String.valueOf(response.opt("data"));
		if (requestCode == 9090) {
			activity.departments = JsonUtils.fromJson(data, new TypeToken<List<DepartmentVo>>() {}.getType());
		} else if (requestCode == 9091) {
			activity.persons = JsonUtils.fromJson(data, new TypeToken<List<PsersonVo>>() {}.getType());
		} else {
			ToastUtil.show(activity, activity.getHttpResultMsg(response));
			activity.finish();
		}
	}
}
