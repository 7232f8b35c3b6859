/*
 * Adds to the base error handling for the assign order screen by enabling the confirm button again
 * after the base class has run.
 */
package com.talmerix.cloudproperty.orders;

import com.android.volley.VolleyError;
import com.talmerix.cloudproperty.activity.BaseErrorListener;

/**
 * 派单页面的请求失败：提示网络异常，可再次提交
 */
public class AssignErrorListener extends BaseErrorListener {

	private final AssignOrderConfirmActivity activity;

	public AssignErrorListener(AssignOrderConfirmActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		activity.confirmButton.setEnabled(true);
	}
}
