package com.zendera.activity;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.zendera.util.Logger;

/**
 * Turns volume bar moves into system volume changes and resets the playSource idle counter.
 */
final class VideoDetailVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoDetailActivity activity;

    VideoDetailVolumeSeekListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Logger.debug("setVoiceSeekBar", "progress : " + progress);
        activity.playSource = 0;
        // The flags show the system volume UI and play a feedback sound at the new level.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        // Stream 3 is STREAM_MUSIC. Reading it back and writing it into volumeSeekBar makes the
        // bar show the level the system actually holds.
        int currentVolume = activity.audioManager.getStreamVolume(3);
        activity.volumeSeekBar.setProgress(currentVolume);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        Logger.debug("setVoiceSeekBar", "seekBar : " + (activity.volumeSeekBar == seekBar));
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
