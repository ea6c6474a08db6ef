/*
 * Hides the controller if one is set, then passes the view's current mediaPlayer, not the callback
 * argument, to the user's completion listener.
 */
package com.zendera.model;

import android.media.MediaPlayer;

final class VideoViewCompletionListener implements MediaPlayer.OnCompletionListener {

    final VideoView video;

    VideoViewCompletionListener(VideoView parent) {
        video = parent;
    }

    @Override
    public final void onCompletion(MediaPlayer ev) {
        if (video.mediaController != null) {
            video.mediaController.hide();
        }
        if (video.userCompletionListener != null) {
            video.userCompletionListener.onCompletion(video.mediaPlayer);
        }
    }

}
