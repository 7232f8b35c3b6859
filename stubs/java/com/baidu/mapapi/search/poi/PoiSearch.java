package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for Baidu's place search (not served): finds the stand-ins' places (Places) of the city whose name or
 * address holds the keyword; RESULT_NOT_FOUND when none does.
 */
public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        result.allPoi = Places.search(option.city, option.keyword, option.pageNum);
        if (result.allPoi.isEmpty()) {
            result.allPoi = null;
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        final OnGetPoiSearchResultListener to = listener;
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (to != null) {
                    to.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
