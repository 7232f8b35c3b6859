/*
 * After a date range is chosen, shows both dates in the time layout, stores them on the fragment
 * and searches again from page 1.
 */
package com.talmerix.cloudproperty.orders.fragment;

import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.workbench.DateRangeCallback;

/**
 * 选定时间段后按时间搜索未接单订单
 */
public class NotreceiveTimeSelectListener implements DateRangeCallback {

	private final NotreceiveOrdersFragment fragment;

	public NotreceiveTimeSelectListener(NotreceiveOrdersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCallback(String startTime, String endTime) {
		((TextView) fragment.timeLayout.findViewById(R.id.tv_start_time)).setText(startTime);
		((TextView) fragment.timeLayout.findViewById(R.id.tv_end_time)).setText(endTime);
		fragment.beginDate = startTime;
		fragment.endDate = endTime;
		fragment.currentPage = 1;
		// The phone stored by an earlier search is sent together with the range; the type filter
		// is sent as null.
		fragment.searchOrders(1, null, startTime, endTime, fragment.searchPhone);
	}
}
