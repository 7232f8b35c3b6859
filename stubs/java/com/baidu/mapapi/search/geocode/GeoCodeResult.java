package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for Baidu's geocoding answer (not served); the app asks only for reverse geocoding. */
public class GeoCodeResult extends SearchResult {
}
