/*
 * On a successful detail reply, shows the sales order on the NotreceiveSalesTypeOrderActivity and
 * keeps the returned bean in its orderBean field.
 */
package com.talmerix.cloudproperty.orders;

import org.json.JSONObject;

/**
 * 未受理营销工单的详情返回
 */
public class NotreceiveSalesDetailsListener extends OrderResultListener {

	private final NotreceiveSalesTypeOrderActivity activity;

	public NotreceiveSalesDetailsListener(NotreceiveSalesTypeOrderActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	void onResults(JSONObject results) {
		activity.orderBean = OrderDetailsViews.showSales(activity, results);
	}
}
