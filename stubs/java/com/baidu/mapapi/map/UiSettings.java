package com.baidu.mapapi.map;

/** Stand-in for Baidu's map gesture settings (not served): the stand-in map has no gestures. */
public class UiSettings {

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
