package com.baidu.location;

/** Stand-in for Baidu's location options (not served): the stand-in device answers the same whatever they ask. */
public class LocationClientOption {

    public static final int NetWorkFirst = 2;

    public void setOpenGps(boolean open) {
    }

    public void setCoorType(String type) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setTimeOut(int timeOut) {
    }

    public void setAddrType(String type) {
    }

    public void setPriority(int priority) {
    }
}
