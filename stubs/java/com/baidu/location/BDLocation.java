package com.baidu.location;

/** Stand-in for a position from Baidu's location service (not served). */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    double latitude;
    double longitude;
    String province;
    String city;
    String district;
    String street;
    String time;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getTime() {
        return time;
    }

    /**
     * Always the network type in this stub, unlike Baidu's, which gives the result code of the
     * actual fix.
     */
    public int getLocType() {
        return TypeNetWorkLocation;
    }

    public float getRadius() {
        return 40f;
    }

    public float getSpeed() {
        return 0f;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public float getDirection() {
        return 0f;
    }

    public int getOperators() {
        return 0;
    }
}
