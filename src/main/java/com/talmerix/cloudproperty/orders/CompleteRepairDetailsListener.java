/*
 * Handles the details reply for a completed repair order by filling the repair layout through
 * OrderDetailsViews.showRepair. The parsed bean is stored on the activity.
 */
package com.talmerix.cloudproperty.orders;

import org.json.JSONObject;

/**
 * 已完成维修工单的详情返回
 */
public class CompleteRepairDetailsListener extends OrderResultListener {

	private final CompleteRepairTypeOrderActivity activity;

	public CompleteRepairDetailsListener(CompleteRepairTypeOrderActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	void onResults(JSONObject results) {
		// If parsing fails, orderBean becomes null and the views stay unchanged.
		activity.orderBean = OrderDetailsViews.showRepair(activity, results);
	}
}
