package com.talmerix.cloudproperty.register.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.register.vo.LocationVo;

import java.util.ArrayList;

/**
 * POI检索结果列表适配器
 */
public class SearchPoiListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<LocationVo> list;

    public SearchPoiListAdapter(Context context, ArrayList<LocationVo> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(ArrayList<LocationVo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.register_item_poi, parent, false);
        }
        LocationVo vo = list.get(position);
        ((TextView) view.findViewById(R.id.tvPoiName)).setText(vo.getLocName());
        ((TextView) view.findViewById(R.id.tvPoiAddress)).setText(vo.getAddStr());
        return view;
    }
}
