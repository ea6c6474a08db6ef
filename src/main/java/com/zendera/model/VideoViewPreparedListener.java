/*
 * Runs when an asynchronously prepared player is ready: marks the view prepared, notifies the user
 * listener, enables the controller, records the video size and applies the seek and start
 * requested before preparation.
 */
package com.zendera.model;

import android.media.MediaPlayer;

final class VideoViewPreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoView video;

    VideoViewPreparedListener(VideoView parent) {
        video = parent;
    }

    @Override
    public final void onPrepared(MediaPlayer ev) {
        video.prepared = true;
        if (video.userPreparedListener != null) {
            // The user listener runs before the pending seek and start below are applied.
            video.userPreparedListener.onPrepared(video.mediaPlayer);
        }
        if (video.mediaController != null) {
            video.mediaController.setEnabled(true);
        }
        try {
            video.videoWidth = ev.getVideoWidth();
            video.videoHeight = ev.getVideoHeight();
        } catch (IllegalStateException ev1) {
            video.videoWidth = 0;
            video.videoHeight = 0;
        }
        if (video.videoWidth != 0 && video.videoHeight != 0) {
            video.getHolder().setFixedSize(video.videoWidth, video.videoHeight);
            // Pending requests apply here only when the saved size equals the video size;
            // otherwise they stay stored.
            if (video.savedWidth == video.videoWidth &&
                    video.savedHeight == video.videoHeight) {
                if (video.seekWhenPrepared != 0) {
                    video.mediaPlayer.seekTo(video.seekWhenPrepared);
                    video.seekWhenPrepared = 0;
                }
                if (video.startWhenPrepared) {
                    video.mediaPlayer.start();
                    video.startWhenPrepared = false;
                    if (video.mediaController != null) {
                        video.mediaController.show();
                    }
                } else if (!video.isPlaying() &&
                        (video.seekWhenPrepared != 0 ||
                                video.getCurrentPosition() > 0) && video.mediaController != null) {
                    // seekWhenPrepared was zeroed above, so this shows the controller with no
                    // timeout when not starting and already past position 0.
                    video.mediaController.show(0);
                }

            }
        } else {
            // With no video size, as for content without a video track, the pending seek and start
            // apply at once.
            if (video.seekWhenPrepared != 0) {
                video.mediaPlayer.seekTo(video.seekWhenPrepared);
                video.seekWhenPrepared = 0;
            }
            if (video.startWhenPrepared) {
                video.mediaPlayer.start();
                video.startWhenPrepared = false;
            }
        }
    }

}
