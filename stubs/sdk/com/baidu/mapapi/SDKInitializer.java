/*
 * Stand-in for the Baidu map SDK's SDKInitializer. The real one loads native libraries and
 * checks the app's map key before map classes are used; the stand-in's map and location classes
 * (LatLng, com.baidu.location.*) are plain Java over Android's LocationManager and need neither,
 * so initialize() only checks that it is given a context, as the real call requires.
 */
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
    }
}
