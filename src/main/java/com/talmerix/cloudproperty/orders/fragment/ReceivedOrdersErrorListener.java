/*
 * When the received-order request fails, logs the error message ("null" when absent) and ends the
 * pull-to-refresh animation so the list can be pulled again.
 */
package com.talmerix.cloudproperty.orders.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talmerix.cloudproperty.util.LogUtil;

/**
 * 已接单订单列表请求失败
 */
public class ReceivedOrdersErrorListener implements Response.ErrorListener {

	private final ReceivedOrdersFragment fragment;

	public ReceivedOrdersErrorListener(ReceivedOrdersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.log(String.valueOf(error.getMessage()));
		fragment.listView.onRefreshComplete();
	}
}
