/*
 * Stand-in for the Baidu location SDK's BDLocation: one location result handed by LocationClient
 * to its listeners. It is built from what Android's LocationManager last knew: a GPS fix gives
 * TypeGpsLocation, a network fix TypeNetWorkLocation; with no fix the type is TypeNone and the
 * coordinates are 0. Coordinates are passed on as the provider reports them (no datum conversion).
 */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

public final class BDLocation {

    /** 结果来自 GPS */
    public static final int TypeGpsLocation = 61;
    /** 结果来自网络定位 */
    public static final int TypeNetWorkLocation = 161;
    /** 离线定位结果 (stand-in 不会产生, 没有离线数据) */
    public static final int TypeOffLineLocation = 66;
    /** 没有任何定位结果 */
    public static final int TypeNone = 0;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final int locType;

    BDLocation(Location location) {
        if (location == null) {
            latitude = 0;
            longitude = 0;
            radius = 0;
            locType = TypeNone;
        } else {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            radius = location.hasAccuracy() ? location.getAccuracy() : 0;
            locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                    ? TypeGpsLocation : TypeNetWorkLocation;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** 精度半径 (米) */
    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }
}
