package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** Stand-in for Baidu's reverse geocoding answer (not served): the point's region and the places around it. */
public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }

    AddressComponent addressDetail;
    List<PoiInfo> poiList;
    LatLng location;

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /** The point described. */
    public LatLng getLocation() {
        return location;
    }

    /** The places around the point; null when there are none. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
