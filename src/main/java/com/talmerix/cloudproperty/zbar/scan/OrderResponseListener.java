/*
 * Reads the order lookup answer for CaptureActivity. Status 1 passes the response's sellerId to
 * sendSellerQuery. Any other status toasts the server message and clears barcodeScanned, so the
 * next preview frame is decoded again.
 */
package com.talmerix.cloudproperty.zbar.scan;

import com.android.volley.Response;
import com.talmerix.cloudproperty.util.ToastUtil;

import org.json.JSONObject;

/**
 * 订单的商家（{"status":1,"data":{"sellerId":..},"msg":".."}）：用商家ID请求二维码中的地址，失败时继续扫描
 */
public class OrderResponseListener implements Response.Listener<JSONObject> {

	private final CaptureActivity activity;

	public OrderResponseListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (activity.getHttpResultStr(response) == 1) {
			activity.sendSellerQuery(activity.getHttpResultDataField(response, "sellerId"));
		} else {
			ToastUtil.show(activity, activity.getHttpResultMsg(response));
			activity.barcodeScanned = false;
		}
	}
}
