/*
 * Ties the VideoView's player to its surface. On creation it stores the holder and opens the
 * video. On a size change it records the new size and may resume playback. On destruction it
 * releases the player.
 */
package com.zendera.model;

import android.view.SurfaceHolder;

/**
 * 视频播放状态回调
 *
 */
final class VideoSurfaceCallback implements SurfaceHolder.Callback {
	
	final VideoView view;

	VideoSurfaceCallback(VideoView videoView) {
		this.view = videoView;
	}

	public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		view.savedWidth = w;
		view.savedHeight = h;
        
        // Playback resumes only once the player is prepared and the surface matches the video
        // size. A pending seek is applied, cleared so it runs once, and playback starts.
        if (view.mediaPlayer != null && view.prepared && view.videoWidth == w && view.videoHeight == h) {
            if (view.seekWhenPrepared != 0) {
                view.mediaPlayer.seekTo(view.seekWhenPrepared);
                view.seekWhenPrepared = 0;
                view.start();
            }
            if (view.mediaController != null) {
                view.mediaController.show();
            } 
        }
	}

	public final void surfaceCreated(SurfaceHolder holder) {
		view.surfaceHolder = holder;
		view.openVideo();
	}

	public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
		view.surfaceHolder = null;
		if (view.mediaController != null) {
        	view.mediaController.hide();
        }
		
        if (view.mediaPlayer != null) {
        	// reset and then release free the player, and nulling the field makes later null
        	// checks see it is gone.
        	view.mediaPlayer.reset();
        	view.mediaPlayer.release();
        	view.mediaPlayer = null;
		}
	}
	
}
