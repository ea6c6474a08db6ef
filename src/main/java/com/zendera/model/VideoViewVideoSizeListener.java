/*
 * Rereads the size from the player rather than using the width and height arguments, stores it on
 * the view and, when both are non-zero, sets the surface buffer to that size; a throwing query
 * stores 0 by 0.
 */
package com.zendera.model;

import android.media.MediaPlayer;

final class VideoViewVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    final VideoView video;

    VideoViewVideoSizeListener(VideoView parent) {
        video = parent;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        try {
            video.videoWidth = mediaPlayer.getVideoWidth();
            video.videoHeight = mediaPlayer.getVideoHeight();
        } catch (IllegalStateException ev) {
            video.videoWidth = 0;
            video.videoHeight = 0;
        }
        if (video.sizeListener != null) {
            PlayerCallback callback = video.sizeListener;
        }
        if (video.videoWidth != 0 && video.videoHeight != 0)
            video.getHolder().setFixedSize(video.videoWidth, video.videoHeight);
    }
}
