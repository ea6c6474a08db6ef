/*
 * Stand-in for the Baidu map SDK's LatLng: a latitude/longitude pair in degrees, the form
 * com.baidu.location.LocationClient reports and the app sends to its server.
 */
package com.baidu.mapapi.model;

public final class LatLng {

    public final double latitude;

    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
