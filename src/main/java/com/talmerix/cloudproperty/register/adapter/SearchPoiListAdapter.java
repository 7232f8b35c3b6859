/*
 * Shows search results held as LocationVo, with locName as the row title and addStr as the address
 * line beneath it.
 */
package com.talmerix.cloudproperty.register.adapter;

import android.content.Context;

import com.talmerix.cloudproperty.register.vo.LocationVo;

import java.util.ArrayList;

/**
 * POI检索结果列表适配器
 */
public class SearchPoiListAdapter extends PoiListAdapter<LocationVo> {

    public SearchPoiListAdapter(Context context, ArrayList<LocationVo> list) {
        super(context, list);
    }

    @Override
    protected String name(LocationVo item) {
        return item.getLocName();
    }

    @Override
    protected String address(LocationVo item) {
        return item.getAddStr();
    }
}
