package com.baidu.mapapi.map;

/** Stand-in for a place drawn on Baidu's map (not served); the stand-in map draws none. */
public class MapPoi {
}
