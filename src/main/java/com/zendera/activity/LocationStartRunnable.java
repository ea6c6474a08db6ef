/*
 * Starts the location client again, one second after UserLocationListener stops it for a coarse
 * fix.
 */
package com.zendera.activity;

final class LocationStartRunnable implements Runnable {
    final UserLocationListener listener;

    LocationStartRunnable(UserLocationListener listener) {
        this.listener = listener;
    }

    public final void run() {
        listener.activity.locationClient.start();
    }
}
