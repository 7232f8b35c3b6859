package com.baidu.mapapi.map;

/** Stand-in for Baidu's marker image factory (not served). */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
