package com.talmerix.cloudproperty.register.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.talmerix.cloudproperty.R;

import java.util.ArrayList;

/**
 * 当前位置周边POI列表适配器
 */
public class CurrentPoiAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PoiInfo> list;

    public CurrentPoiAdapter(Context context, ArrayList<PoiInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(ArrayList<PoiInfo> list) {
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
        PoiInfo poiInfo = list.get(position);
        ((TextView) view.findViewById(R.id.tvPoiName)).setText(poiInfo.name);
        ((TextView) view.findViewById(R.id.tvPoiAddress)).setText(poiInfo.address);
        return view;
    }
}
