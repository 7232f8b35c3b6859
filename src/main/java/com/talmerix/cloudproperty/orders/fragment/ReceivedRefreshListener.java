/*
 * A pull-down on the received-order list resets the fragment's current page to 1 and reloads that
 * first page.
 */
package com.talmerix.cloudproperty.orders.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新已接单订单：重新加载第一页
 */
public class ReceivedRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final ReceivedOrdersFragment fragment;

	public ReceivedRefreshListener(ReceivedOrdersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.currentPage = 1;
		fragment.loadOrders(1);
	}
}
