/*
 * When the order-list request fails, logs the error message and stops the list's pull-to-refresh
 * indicator so that it does not keep spinning.
 */
package com.talmerix.cloudproperty.orders.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talmerix.cloudproperty.util.LogUtil;

/**
 * 未接单订单列表请求失败
 */
public class NotreceiveOrdersErrorListener implements Response.ErrorListener {

	private final NotreceiveOrdersFragment fragment;

	public NotreceiveOrdersErrorListener(NotreceiveOrdersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// String.valueOf turns a null message into the text "null" instead of failing.
		LogUtil.log(String.valueOf(error.getMessage()));
		fragment.listView.onRefreshComplete();
	}
}
