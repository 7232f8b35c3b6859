package com.talmerix.cloudproperty.orders.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.talmerix.cloudproperty.vo.OrderVo;
import com.talmerix.cloudproperty.workbench.WorkBenchActivity;

/**
 * 点击已接单订单：打开订单页面
 */
public class ReceivedOrderItemClickListener implements AdapterView.OnItemClickListener {

	private final ReceivedOrdersFragment fragment;

	public ReceivedOrderItemClickListener(ReceivedOrdersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position > 0) {
			OrderVo order = (OrderVo) parent.getAdapter().getItem(position);
			fragment.startActivity(((WorkBenchActivity) fragment.getActivity()).orderIntent(order));
		}
	}
}
