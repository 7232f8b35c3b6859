/*
 * Shows any list of objects as single-line rows whose text is each item's String.valueOf. The
 * public type field tells callers which dropdown the adapter currently serves.
 */
package com.talmerix.cloudproperty.orders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉选择框的列表，type 标明是哪一个下拉框
 */
public class SpinnerListAdapter extends BaseAdapter {

	public String type;
	private List<Object> list;
	private final Context context;

	public SpinnerListAdapter(List<Object> list, Context context, String type) {
		this.list = list;
		this.context = context;
		this.type = type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setList(List<Object> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the dropdown can be created before its data arrives.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(String.valueOf(list.get(position)));
		return convertView;
	}
}
