package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for Baidu's map status (not served): the map's centre. */
public class MapStatus {

    public LatLng target;
}
