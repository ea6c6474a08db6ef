/*
 * Applies the requested screen orientation for the video screen. When auto-rotate is off,
 * landscape chooses between a landscape lock and a portrait lock. VideoDetailRotationObserver
 * repeats the same three-way choice whenever the system setting changes.
 */
package com.zendera.activity;

import android.content.pm.ActivityInfo;

final class VideoDetailOrientationTask implements Runnable {
    final VideoDetailActivity activity;

    VideoDetailOrientationTask(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // With auto-rotate on, follow the sensor; otherwise lock to the current mode
        if (activity.readAutoRotateSetting() == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else if (activity.landscape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
