/*
 * When playback reaches its end, it hides the buffering progress bar and switches the play button
 * back to the play icon. Nothing here starts another video.
 */
package com.zendera.activity;

import android.media.MediaPlayer;
import android.view.View;

import com.obtevo.R;

final class VideoDetailCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoDetailActivity activity;

    VideoDetailCompletionListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        activity.videoProgressBar.setVisibility(View.GONE);
        activity.playButton.setImageResource(R.drawable.img_play);
    }
}
