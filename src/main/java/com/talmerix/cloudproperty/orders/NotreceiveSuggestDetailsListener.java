/*
 * On a successful detail reply, shows the suggestion order on the
 * NotreceiveSuggestTypeOrderActivity and keeps the returned bean in its orderBean field.
 */
package com.talmerix.cloudproperty.orders;

import org.json.JSONObject;

/**
 * 未受理咨询建议工单的详情返回
 */
public class NotreceiveSuggestDetailsListener extends OrderResultListener {

	private final NotreceiveSuggestTypeOrderActivity activity;

	public NotreceiveSuggestDetailsListener(NotreceiveSuggestTypeOrderActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	void onResults(JSONObject results) {
		activity.orderBean = OrderDetailsViews.showSuggest(activity, results);
	}
}
