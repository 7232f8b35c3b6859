/*
 * On a successful detail reply, shows the sales order on the ReceivedSalesTypeOrdersActivity and
 * keeps the returned bean in its orderBean field.
 */
package com.talmerix.cloudproperty.orders;

import org.json.JSONObject;

/**
 * 已受理营销工单的详情返回
 */
public class ReceivedSalesDetailsListener extends OrderResultListener {

	private final ReceivedSalesTypeOrdersActivity activity;

	public ReceivedSalesDetailsListener(ReceivedSalesTypeOrdersActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	void onResults(JSONObject results) {
		activity.orderBean = OrderDetailsViews.showSales(activity, results);
	}
}
