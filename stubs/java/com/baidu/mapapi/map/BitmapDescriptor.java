package com.baidu.mapapi.map;

/** Stand-in for Baidu's marker image (not served). */
public class BitmapDescriptor {
}
