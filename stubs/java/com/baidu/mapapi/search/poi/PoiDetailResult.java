package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for Baidu's place detail answer (not served); the app asks for none. */
public class PoiDetailResult extends SearchResult {
}
