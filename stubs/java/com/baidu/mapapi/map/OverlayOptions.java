package com.baidu.mapapi.map;

/** Stand-in for Baidu's overlay options (not served). */
public class OverlayOptions {
}
