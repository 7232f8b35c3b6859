/*
 * On a successful detail reply, shows the suggestion order on the ReceivedSuggestTypeOrderActivity
 * and keeps the returned bean in its orderBean field.
 */
package com.talmerix.cloudproperty.orders;

import org.json.JSONObject;

/**
 * 已受理咨询建议工单的详情返回
 */
public class ReceivedSuggestOrderDetailsListener extends OrderResultListener {

	private final ReceivedSuggestTypeOrderActivity activity;

	public ReceivedSuggestOrderDetailsListener(ReceivedSuggestTypeOrderActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	void onResults(JSONObject results) {
		activity.orderBean = OrderDetailsViews.showSuggest(activity, results);
	}
}
