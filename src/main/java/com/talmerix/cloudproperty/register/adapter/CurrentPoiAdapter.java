/*
 * Shows nearby points as map SDK PoiInfo objects, using their name and address fields as the two
 * text lines of each row.
 */
package com.talmerix.cloudproperty.register.adapter;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;

/**
 * 当前位置周边POI列表适配器
 */
public class CurrentPoiAdapter extends PoiListAdapter<PoiInfo> {

    public CurrentPoiAdapter(Context context, ArrayList<PoiInfo> list) {
        super(context, list);
    }

    @Override
    protected String name(PoiInfo item) {
        return item.name;
    }

    @Override
    protected String address(PoiInfo item) {
        return item.address;
    }
}
