/*
 * Watches the system auto-rotate setting and updates the requested orientation of the video screen
 * each time it changes. registerRotationObserver starts watching and unregisterRotationObserver
 * stops it, so the two must be called in pairs.
 */
package com.zendera.activity;

import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.zendera.util.Logger;

final class VideoDetailRotationObserver extends ContentObserver {
    /**
     * Taken from the activity in the constructor. It is used for both registering and
     * unregistering, so both calls act on the same resolver.
     */
    ContentResolver mResolver;
    final VideoDetailActivity activity;

    public VideoDetailRotationObserver(VideoDetailActivity activity, Handler handler) {
        // Callbacks are delivered on the thread of the given handler.
        super(handler);
        this.activity = activity;
        mResolver = activity.getContentResolver();
    }

    public final void registerRotationObserver() {
        // Watches only the ACCELEROMETER_ROTATION URI itself, not any child URIs, because
        // descendants are set to false.
        mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
    }

    public final void unregisterRotationObserver() {
        mResolver.unregisterContentObserver(this);
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Logger.debug("onConfigurationChanged", "selfChange : " + selfChange);
        if (activity.readAutoRotateSetting() == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else if (activity.landscape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
