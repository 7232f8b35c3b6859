/*
 * Shows each record map as a two-line row with the visitor and the visit time. The list is kept by
 * reference, so the owner changes it in place and must call notifyDataSetChanged for the rows to
 * follow.
 */
package com.talmerix.cloudproperty.visitrecord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 通行记录列表：来访人与来访时间
 */
public class VisitRecordAdapter extends BaseAdapter {

    private final Context context;
    private final List<Map<String, Object>> records;

    public VisitRecordAdapter(Context context, List<Map<String, Object>> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when records are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; both texts are rewritten below, so no stale text
        // stays.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        // A record lacking laifangren or laifangtime shows the text "null", as String.valueOf
        // gives for a missing value.
        Map<String, Object> record = records.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(String.valueOf(record.get("laifangren")));
        ((TextView) view.findViewById(android.R.id.text2)).setText(String.valueOf(record.get("laifangtime")));
        return view;
    }
}
