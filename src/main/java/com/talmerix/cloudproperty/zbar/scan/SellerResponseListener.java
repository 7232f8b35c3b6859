/*
 * Shows the server message of the seller request in every case. It then closes CaptureActivity on
 * status 1, or clears barcodeScanned on any other status so that scanning resumes.
 */
package com.talmerix.cloudproperty.zbar.scan;

import com.android.volley.Response;
import com.talmerix.cloudproperty.util.ToastUtil;

import org.json.JSONObject;

/**
 * 平台对商家订单的答复（{"status":1,"msg":".."}）：成功后关闭扫描，失败时继续扫描
 */
public class SellerResponseListener implements Response.Listener<JSONObject> {

	private final CaptureActivity activity;

	public SellerResponseListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		ToastUtil.show(activity, activity.getHttpResultMsg(response));
		if (activity.getHttpResultStr(response) == 1) {
			activity.finish();
		} else {
			activity.barcodeScanned = false;
		}
	}
}
