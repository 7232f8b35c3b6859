package com.baidu.mapapi.search.geocode;

/** Stand-in for Baidu's geocoding listener (not served). */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
