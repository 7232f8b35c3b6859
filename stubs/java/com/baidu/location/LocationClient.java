package com.baidu.location;

import android.content.Context;

import com.baidu.mapapi.search.core.Places;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Baidu's location client (not served): the device's network position is Places.DEVICE; start()
 * reports it to the listeners with the region and the street of the nearest known place.
 */
public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Ignored in this stub, unlike Baidu's client, which applies the option (scan interval,
     * coordinate type, GPS use).
     */
    public void setLocOption(LocationClientOption option) {
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        final BDLocation location = new BDLocation();
        location.latitude = Places.DEVICE.latitude;
        location.longitude = Places.DEVICE.longitude;
        String[] region = Places.region(Places.DEVICE);
        location.province = region[0];
        location.city = region[1];
        location.district = region[2];
        location.street = region[3];
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        Places.answer(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    if (started) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
