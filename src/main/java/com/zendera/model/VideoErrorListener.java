/*
 * Handles MediaPlayer errors for a VideoView. It logs both error codes, hides the media controller
 * and passes the error to the user's listener when one is set.
 */
package com.zendera.model;

import android.media.MediaPlayer;

/**
 * 视频错误状态监听
 */
final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	
	final VideoView view;

	VideoErrorListener(VideoView videoView) {
		this.view = videoView;
	}

	public final boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
	    com.zendera.util.Logger.info(view.TAG, "Error: " + framework_err + "," + impl_err);
	    
	    if (view.mediaController != null) {
	        view.mediaController.hide();
	    }

	    if (view.userErrorListener == null ||
	            !view.userErrorListener.onError(view.mediaPlayer, framework_err, impl_err)) {
	        if (view.getWindowToken() != null) {
	            view.context.getResources();
	        }
	    }
	    // Returning true marks the error as handled, so MediaPlayer does not go on to call the
	    // completion listener.
	    return true;
	}
}
