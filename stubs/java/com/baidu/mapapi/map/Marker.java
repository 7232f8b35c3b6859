package com.baidu.mapapi.map;

/** Stand-in for a marker on Baidu's map (not served). */
public class Marker extends Overlay {
}
