package com.baidu.mapapi.map;

/** Stand-in for a change of Baidu's map status (not served). */
public class MapStatusUpdate {
}
