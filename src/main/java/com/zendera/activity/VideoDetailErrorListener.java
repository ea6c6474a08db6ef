/*
 * On a player error, it releases videoView, shows the buffering progress bar and restarts the
 * current video.
 */
package com.zendera.activity;

import android.media.MediaPlayer;
import android.view.View;

final class VideoDetailErrorListener implements MediaPlayer.OnErrorListener {
    final VideoDetailActivity activity;

    VideoDetailErrorListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        activity.videoView.release();
        activity.videoProgressBar.setVisibility(View.VISIBLE);
        activity.playCurrentVideo();
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
