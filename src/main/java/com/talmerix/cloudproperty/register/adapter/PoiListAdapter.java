/*
 * Base list adapter for location rows. It holds the list and inflates the two-line row, while
 * subclasses only say which text is the name and which is the address. setList replaces the whole
 * list and asks the view to redraw.
 */
package com.talmerix.cloudproperty.register.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;

import java.util.ArrayList;

/**
 * POI列表适配器：每行显示名称与地址（当前位置周边、检索结果）
 */
public abstract class PoiListAdapter<T> extends BaseAdapter {

    private Context context;
    private ArrayList<T> list;

    public PoiListAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows until setList supplies data.
        return null == list ? 0 : list.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled row views are reused, and only their texts are reset.
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.register_item_poi, parent, false);
        }
        T item = list.get(position);
        ((TextView) view.findViewById(R.id.tvPoiName)).setText(name(item));
        ((TextView) view.findViewById(R.id.tvPoiAddress)).setText(address(item));
        return view;
    }

    protected abstract String name(T item);

    protected abstract String address(T item);
}
