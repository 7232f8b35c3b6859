package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for Baidu's indoor place answer (not served); the app asks for none. */
public class PoiIndoorResult extends SearchResult {
}
