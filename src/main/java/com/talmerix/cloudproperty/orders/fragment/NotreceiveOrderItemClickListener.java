/*
 * Opens the order screen when an order row is tapped, asking the host WorkBenchActivity to build
 * the intent and starting it from the fragment.
 */
package com.talmerix.cloudproperty.orders.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.talmerix.cloudproperty.vo.OrderVo;
import com.talmerix.cloudproperty.workbench.WorkBenchActivity;

/**
 * 点击未接单订单：打开订单页面
 */
public class NotreceiveOrderItemClickListener implements AdapterView.OnItemClickListener {

	private final Fragment fragment;

	public NotreceiveOrderItemClickListener(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is skipped; only later rows are read from the adapter as OrderVo.
		if (position > 0) {
			OrderVo order = (OrderVo) parent.getAdapter().getItem(position);
			fragment.startActivity(((WorkBenchActivity) fragment.getActivity()).orderIntent(order));
		}
	}
}
