package com.baidu.mapapi.map;

/** Stand-in for an overlay on Baidu's map (not served). */
public class Overlay {

    public void remove() {
    }
}
