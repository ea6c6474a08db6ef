package com.zendera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Receives android.media.VOLUME_CHANGED_ACTION and moves the volume bar to the current music
 * stream volume.
 */
final class VolumeChangeReceiver extends BroadcastReceiver {
    final VideoDetailActivity activity;

    VolumeChangeReceiver(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The level is read from AudioManager, not the intent, so every volume broadcast sets the
        // bar to the music stream.
        activity.volumeSeekBar.setProgress(activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
