package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** Stand-in for Baidu's place search answer (not served). */
public class PoiResult extends SearchResult {

    List<PoiInfo> allPoi;

    /** The places found; null when there are none. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
