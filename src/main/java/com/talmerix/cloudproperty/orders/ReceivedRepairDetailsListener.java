/*
 * On a successful detail reply, shows the repair order on the ReceivedRepairTypeOrderActivity and
 * keeps the returned bean in its orderBean field.
 */
package com.talmerix.cloudproperty.orders;

import org.json.JSONObject;

/**
 * 已受理维修工单的详情返回
 */
public class ReceivedRepairDetailsListener extends OrderResultListener {

	private final ReceivedRepairTypeOrderActivity activity;

	public ReceivedRepairDetailsListener(ReceivedRepairTypeOrderActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	void onResults(JSONObject results) {
		activity.orderBean = OrderDetailsViews.showRepair(activity, results);
	}
}
