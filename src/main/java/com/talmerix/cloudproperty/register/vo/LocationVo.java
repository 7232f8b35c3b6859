/*
 * Mutable record of one located or searched place: administrative names, a display name and
 * address, an identifier, a time, coordinates, and fix details such as type, satellites, radius,
 * speed and direction.
 */
package com.talmerix.cloudproperty.register.vo;

/**
 * 定位或检索到的位置；经纬度在定位成功前为null
 */
public class LocationVo {

    private String province;
    private String city;
    private String district;
    private String street;
    /**
     * locName and addStr are the title and address lines shown by SearchPoiListAdapter.
     */
    private String locName;
    private String addStr;
    private String uid;
    private String time;
    /**
     * Coordinates are boxed Doubles so that null can mean no position yet. Unboxing a null into a
     * double throws NullPointerException, so check before doing arithmetic.
     */
    private Double latitude;
    private Double longitude;
    /**
     * The fix details are primitives and read 0 until their setters are called.
     */
    private int locType;
    private int satellite;
    private int operationers;
    private float radius;
    private float speed;
    private float direction;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getAddStr() {
        return addStr;
    }

    public void setAddStr(String addStr) {
        this.addStr = addStr;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public void setSatellite(int satellite) {
        this.satellite = satellite;
    }

    public void setOperationers(int operationers) {
        this.operationers = operationers;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }
}
