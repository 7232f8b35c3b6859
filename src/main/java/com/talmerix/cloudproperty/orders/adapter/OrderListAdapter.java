/*
 * Lists orders in the platform's two-line row. The first line shows the service name and a status
 * label, and the second shows the form code and receive time. After setList, callers must call
 * notifyDataSetChanged for the list to refresh.
 */
package com.talmerix.cloudproperty.orders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talmerix.cloudproperty.vo.OrderVo;

import java.util.List;

/**
 * 订单列表
 */
public class OrderListAdapter extends BaseAdapter {

	private final Context context;
	private List<OrderVo> orders;

	public OrderListAdapter(Context context, List<OrderVo> orders) {
		this.context = context;
		this.orders = orders;
	}

	public void setList(List<OrderVo> orders) {
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		OrderVo order = orders.get(position);
		String serviceStatus = order.getServiceStatus();
		// serviceStatus takes priority: "2" or "3" gives 已完成 and "0" gives 未派单. Only after that
		// does AccepectStatus "0" give 未接单, and anything else gives 已接单. For example,
		// serviceStatus "1" with AccepectStatus "1" shows 已接单.
		String status = "2".equals(serviceStatus) || "3".equals(serviceStatus) ? "已完成"
				: "0".equals(serviceStatus) ? "未派单" : "0".equals(order.getAccepectStatus()) ? "未接单" : "已接单";
		((TextView) convertView.findViewById(android.R.id.text1)).setText(order.getServiceName() + "  " + status);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(order.getFormCode() + "  " + order.getReceiveTime());
		return convertView;
	}
}
