/*
 * Static device and app queries. getMac, getVersion and getVersionCode catch lookup failures and
 * return a fallback instead of throwing, while the others let exceptions through.
 */
package com.talmerix.cloudproperty.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;

/**
 * 系统信息
 */
public class SystemUtils {

    /**
     * 获取设备的mac地址，作为设备号
     */
    public static String getMac(Context context) {
        String mac = "";
        try {
            // The Wi-Fi service is taken from the application context; any failure, including a
            // null manager, leaves the empty string.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                mac = info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * 是否有网络
     */
    public static boolean isConnect(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives false.
        return info != null && info.isConnected();
    }

    /**
     * 清除登录用户的缓存
     */
    public static void clearCache(Context context) {
        // Clears the entire PreferencesUtils file.
        PreferencesUtils.clear(context);
    }

    /**
     * 获取当前版本名
     */
    public static String getVersion(Context context) {
        String version = null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
            // An empty or missing versionName becomes 1.0; if the package lookup itself throws,
            // null is returned.
            if ((version == null) || ("".equals(version))) {
                version = "1.0";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return version;
    }

    /**
     * 获取当前版本号
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * 屏幕宽高
     */
    public static int[] getDeviceWh(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width first, then height, in pixels from the current display metrics.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
