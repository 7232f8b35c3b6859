package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Not a Baidu class: the data of the Baidu stand-ins (the places the geocoder and the place search know, and the
 * position the location stand-in reports) and the distance and lookup they compute their answers with.
 * Their answers reach the app on the main thread, as the SDK's do.
 */
public final class Places {

    /** Where the stand-in location device is. */
    public static final LatLng DEVICE = new LatLng(22.54050, 113.93460);

    /** name, address, province, city, district, latitude, longitude */
    private static final String[][] PLACES = {
            {"阳光花园", "科苑南路3099号", "广东省", "深圳市", "南山区", "22.54120", "113.93600"},
            {"南山科技园", "科技中一路19号", "广东省", "深圳市", "南山区", "22.54010", "113.93110"},
            {"深大地铁站", "深南大道与科苑路交汇处", "广东省", "深圳市", "南山区", "22.54330", "113.93780"},
            {"海岸城购物中心", "文心五路33号", "广东省", "深圳市", "南山区", "22.51760", "113.93520"},
            {"翠湖小区", "科苑路15号", "广东省", "深圳市", "南山区", "22.53890", "113.93990"},
            {"莲花山公园", "红荔路6030号", "广东省", "深圳市", "福田区", "22.55460", "114.05910"},
            {"会展中心", "福华三路111号", "广东省", "深圳市", "福田区", "22.53120", "114.05580"},
            {"天河城", "天河路208号", "广东省", "广州市", "天河区", "23.13250", "113.32280"},
            {"北京大学", "颐和园路5号", "北京市", "北京市", "海淀区", "39.99270", "116.31040"},
    };

    private Places() {
    }

    /** Metres between two points (equirectangular approximation, good at city scale). */
    private static double distance(LatLng a, double latitude, double longitude) {
        double x = Math.toRadians(longitude - a.longitude) * Math.cos(Math.toRadians((latitude + a.latitude) / 2));
        double y = Math.toRadians(latitude - a.latitude);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    /** Province, city, district and address of the known place nearest to the point, or null when none is within 50 km. */
    public static String[] region(LatLng point) {
        String[] nearest = null;
        for (String[] p : PLACES) {
            if (distance(point, lat(p), lng(p)) < 50000 && (nearest == null
                    || distance(point, lat(p), lng(p)) < distance(point, lat(nearest), lng(nearest)))) {
                nearest = p;
            }
        }
        return nearest == null ? null : new String[]{nearest[2], nearest[3], nearest[4], nearest[1]};
    }

    /** The places within the radius of the point, nearest first. */
    public static List<PoiInfo> near(final LatLng point, double radius) {
        List<String[]> found = new ArrayList<>();
        for (String[] p : PLACES) {
            if (distance(point, lat(p), lng(p)) <= radius) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparingDouble(p -> distance(point, lat(p), lng(p))));
        return toPoi(found);
    }

    /** The places of the city whose name or address holds the keyword, in pages of ten. */
    public static List<PoiInfo> search(String city, String keyword, int pageNum) {
        List<String[]> found = new ArrayList<>();
        for (String[] p : PLACES) {
            if (city != null && !city.isEmpty() && p[3].startsWith(city) && (p[0].contains(keyword) || p[1].contains(keyword))) {
                found.add(p);
            }
        }
        return toPoi(found.subList(Math.min(found.size(), pageNum * 10), Math.min(found.size(), pageNum * 10 + 10)));
    }

    /** Hands an answer to the app on the main thread. */
    public static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static List<PoiInfo> toPoi(List<String[]> places) {
        List<PoiInfo> list = new ArrayList<>();
        for (String[] p : places) {
            PoiInfo info = new PoiInfo();
            info.name = p[0];
            info.address = p[1];
            info.city = p[3];
            info.uid = Integer.toHexString((p[0] + p[1]).hashCode());
            info.location = new LatLng(lat(p), lng(p));
            list.add(info);
        }
        return list;
    }

    private static double lat(String[] p) {
        return Double.parseDouble(p[5]);
    }

    private static double lng(String[] p) {
        return Double.parseDouble(p[6]);
    }
}
