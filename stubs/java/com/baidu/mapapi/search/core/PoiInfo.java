package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for Baidu's place (not served). */
public class PoiInfo {

    public String name;
    public String address;
    public String city;
    public String uid;
    public LatLng location;
}
