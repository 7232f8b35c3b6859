/*
 * Handles picks from the fragment's shared popup list and tells the two lists apart by the
 * adapter's type tag. The label list switches which search controls are visible, and the service
 * list starts a type search. The popup is dismissed in both cases.
 */
package com.talmerix.cloudproperty.orders.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.talmerix.cloudproperty.orders.adapter.SpinnerListAdapter;
import com.talmerix.cloudproperty.vo.ServiceVo;

/**
 * 下拉框选择：搜索标签切换搜索框，订单类型按类型搜索
 */
public class NotreceiveSpinnerItemClickListener implements AdapterView.OnItemClickListener {

	private final NotreceiveOrdersFragment fragment;

	public NotreceiveSpinnerItemClickListener(NotreceiveOrdersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SpinnerListAdapter adapter = (SpinnerListAdapter) parent.getAdapter();
		Object item = adapter.getItem(position);
		if ("labelSearchTag".equals(adapter.type)) {
			fragment.searchTypeView.setText(item.toString());
			// Picking the first filter title means search by type, so the phone box and time range
			// are hidden and the order-type view is shown; any other title does the reverse.
			boolean byType = fragment.filterTitles[0].equals(item.toString());
			fragment.phoneEditText.setVisibility(byType ? View.GONE : View.VISIBLE);
			fragment.timeLayout.setVisibility(byType ? View.GONE : View.VISIBLE);
			fragment.orderTypeView.setVisibility(byType ? View.VISIBLE : View.GONE);
		} else if ("serviceSearchTag".equals(adapter.type)) {
			fragment.orderTypeView.setText(item.toString());
			// The chosen ServiceVo's requestId is stored and sent alone, with dates and phone as
			// null.
			fragment.searchType = ((ServiceVo) item).getRequestId();
			fragment.currentPage = 1;
			fragment.searchOrders(1, fragment.searchType, null, null, null);
		}
		fragment.spinnerPopup.dismiss();
	}
}
