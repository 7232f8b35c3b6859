/*
 * Handles a failed request from CaptureActivity: after the base listener's handling it clears
 * barcodeScanned, so the preview callback decodes frames again.
 */
package com.talmerix.cloudproperty.zbar.scan;

import com.android.volley.VolleyError;
import com.talmerix.cloudproperty.activity.BaseErrorListener;

/**
 * 请求失败：提示网络异常，继续扫描
 */
public class ErrorResponseListener extends BaseErrorListener {

	private final CaptureActivity activity;

	public ErrorResponseListener(CaptureActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		activity.barcodeScanned = false;
	}
}
