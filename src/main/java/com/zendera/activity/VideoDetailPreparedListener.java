/*
 * Runs once the video is ready. It hides the buffering bar, sets up the controls and sizes both
 * seek bars and both duration labels from videoView.getDuration(). It then starts playback and
 * notifies the handler.
 */
package com.zendera.activity;

import android.media.MediaPlayer;
import android.view.View;

import com.zendera.model.VideoView;
import com.zendera.util.Logger;

final class VideoDetailPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoDetailActivity activity;

    VideoDetailPreparedListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        activity.videoProgressBar.setVisibility(View.GONE);
        activity.setupControls();
        int duration = activity.videoView.getDuration();
        Logger.debug("onCompletion", duration + "");
        // Both bars use the duration as their max, so a bar's progress is a position that the seek
        // listeners can pass straight to seekTo.
        activity.progressSeekBar.setMax(duration);
        activity.landProgressSeekBar.setMax(duration);
        activity.fullDurationView.setText(VideoView.formatTime(duration));
        activity.landFullView.setText(VideoView.formatTime(duration));
        activity.videoView.start();
        // Message 0 is sent only after start(), so the handler sees the video already playing.
        activity.handler.sendEmptyMessage(0);
    }
}
