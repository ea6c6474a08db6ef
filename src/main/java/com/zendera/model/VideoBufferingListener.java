/*
 * Copies each MediaPlayer buffering update, the buffered percentage of the stream, into the
 * VideoView's bufferPercentage field.
 */
package com.zendera.model;

import android.media.MediaPlayer;

/**
 * 视频缓冲监听
 *
 */
final class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	
	final VideoView view;

	VideoBufferingListener(VideoView view) {
		this.view = view;
	}

	public final void onBufferingUpdate(MediaPlayer mp, int percentage) {
        view.bufferPercentage = percentage;
	}
	
}
