package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for Baidu's geocoder (not served): describes a point from the stand-ins' places (Places): the region of
 * the nearest known place and the places within a kilometre; RESULT_NOT_FOUND where no place is known near it.
 */
public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        String[] region = Places.region(option.location);
        if (region == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
            result.addressDetail.province = region[0];
            result.addressDetail.city = region[1];
            result.addressDetail.district = region[2];
            List<PoiInfo> near = Places.near(option.location, 1000);
            result.poiList = near.isEmpty() ? null : near;
        }
        final OnGetGeoCoderResultListener to = listener;
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (to != null) {
                    to.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
