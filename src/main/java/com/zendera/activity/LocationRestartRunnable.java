/*
 * Restarts the main activity's location client when UserLocationListener posts it, one second
 * after stopping it.
 */
package com.zendera.activity;

final class LocationRestartRunnable implements Runnable {
    final UserLocationListener listener;

    LocationRestartRunnable(UserLocationListener listener) {
        this.listener = listener;
    }

    public final void run() {
        listener.activity.locationClient.start();
    }
}
