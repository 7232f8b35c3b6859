/*
 * On a successful detail reply, shows the repair order on the NotreceiveRepairTypeOrderActivity
 * and keeps the returned bean in its orderBean field.
 */
package com.talmerix.cloudproperty.orders;

import org.json.JSONObject;

/**
 * 未受理维修工单的详情返回
 */
public class NotreceiveRepairDetailsListener extends OrderResultListener {

	private final NotreceiveRepairTypeOrderActivity activity;

	public NotreceiveRepairDetailsListener(NotreceiveRepairTypeOrderActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	void onResults(JSONObject results) {
		activity.orderBean = OrderDetailsViews.showRepair(activity, results);
	}
}
