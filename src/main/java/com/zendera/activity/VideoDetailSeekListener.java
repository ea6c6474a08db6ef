/*
 * Seek-bar listener with the same logic as VideoDetailProgressListener. A user drag seeks to
 * progress, and a progress equal to the video duration calls playNext, whatever set the value.
 */
package com.zendera.activity;

import android.widget.SeekBar;

final class VideoDetailSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoDetailActivity activity;

    VideoDetailSeekListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.videoView.seekTo(progress);
        }
        // This check runs even when fromUser is false, so a programmatic update to the end also
        // advances.
        if (progress == activity.videoView.getDuration()) {
            activity.playNext();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
