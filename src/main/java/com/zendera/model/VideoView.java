/*
 * SurfaceView that plays one URI with MediaPlayer and acts as the MediaPlayerControl for an
 * optional MediaController. setVideoPath stores the URI and calls openVideo, which builds a new
 * player, attaches the listener objects made in the constructors and prepares asynchronously once
 * a SurfaceHolder is present. Until VideoViewPreparedListener sets prepared, start and seekTo only
 * record startWhenPrepared and seekWhenPrepared, which that listener applies later. The size
 * listeners write videoWidth and videoHeight for onMeasure and setFixedSize, and the listeners
 * reach this view through package-visible fields and forward to the user's listeners.
 */
package com.zendera.model;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

import com.zendera.util.Logger;

import java.io.IOException;

public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {

    private Uri videoUri;

    String TAG = "VideoView";

    /**
     * Cached length in ms; -1 means unknown and is set when a new player opens or when getDuration
     * finds no prepared player.
     */
    private int duration;

    /**
     * 回调 - 缓冲更新
     */
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;

    /**
     * 回调 - 读取结束
     */
    private MediaPlayer.OnCompletionListener completionListener;

    MediaPlayer.OnCompletionListener userCompletionListener;

    /**
     * 回调 - 异常
     */
    private MediaPlayer.OnErrorListener errorListener;

    MediaPlayer.OnErrorListener userErrorListener;

    /**
     * 回调 - 准备
     */
    MediaPlayer.OnPreparedListener preparedListener;

    MediaPlayer.OnPreparedListener userPreparedListener;

    /**
     * 媒体播放控制
     */
    MediaController mediaController;

    /**
     * 回调 - 视频尺寸改变
     */
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener;

    /**
     * 回调 - 改变尺寸
     */
    PlayerCallback sizeListener;

    MediaPlayer mediaPlayer = null;

    /**
     * False from openVideo until onPrepared; the control methods check it together with
     * mediaPlayer before calling into the player.
     */
    boolean prepared;

    SurfaceHolder surfaceHolder = null;

    SurfaceHolder.Callback surfaceCallback;

    boolean startWhenPrepared;

    int bufferPercentage;

    int videoWidth;

    int videoHeight;

    /**
     * 0 doubles as no pending seek, so seekTo(0) before preparation leaves nothing to apply.
     */
    int seekWhenPrepared; // recording the seek position while preparing

    /**
     * Compared with the video size in onPrepared; a pending seek or start is applied there only
     * when both match.
     */
    int savedWidth;

    int savedHeight;

    Context context;

    public VideoView(Context context) {
        super(context);
        videoSizeListener = new VideoViewVideoSizeListener(this);
        preparedListener = new VideoViewPreparedListener(this);
        completionListener = new VideoViewCompletionListener(this);
        errorListener = new VideoErrorListener(this);
        bufferingListener = new VideoBufferingListener(this);
        surfaceCallback = new VideoSurfaceCallback(this);
        this.context = context;
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        videoSizeListener = new VideoViewVideoSizeListener(this);
        preparedListener = new VideoViewPreparedListener(this);
        completionListener = new VideoViewCompletionListener(this);
        errorListener = new VideoErrorListener(this);
        bufferingListener = new VideoBufferingListener(this);
        surfaceCallback = new VideoSurfaceCallback(this);
        this.context = context;
        init();
    }

    /**
     * Integer division with hours not wrapped: 3725000 ms gives 3725 s, 62 min and 1 h, then
     * remainders 2 min and 5 s, so 01:02:05; 90000000 ms gives 25:00:00.
     */
    public static String formatTime(int milliseconds) {
        int seconds = milliseconds / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;
        seconds = seconds % 60;
        minutes = minutes % 60;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Registers surfaceCallback so the holder reports surface changes; focus is requested so
     * onKeyDown receives keys.
     */
    private void init() {
        videoWidth = 0;
        videoHeight = 0;
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // 保持屏幕亮
        getHolder().setKeepScreenOn(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * 打开指定视频
     */
    final void openVideo() {
        // Returns quietly until both exist, so openVideo has to be called again once the missing
        // one is set.
        if ((videoUri == null) || (surfaceHolder == null)) {
            // not ready for playback yet
            return;
        }
        // Any earlier player is reset and released first, so only one player is held at a time.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            // Prepared state, duration and buffer percentage are reset before prepareAsync, so the
            // new player's callbacks start from false, -1 and 0.
            prepared = false;
            Logger.debug(TAG, "reset duration to -1 in openVideo");
            duration = -1;
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            bufferPercentage = 0;
            mediaPlayer.setDataSource(context, videoUri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // we don't set the target state here either, but preserve the
            // target state that was there before.
            if (mediaPlayer != null && mediaController != null) {
                mediaController.setMediaPlayer(this);
                View anchorView = getParent() instanceof View ?
                        (View) getParent() : this;
                        mediaController.setAnchorView(anchorView);
                        // prepared is still false here, so the controller stays disabled until
                        // onPrepared enables it.
                        mediaController.setEnabled(prepared);
            }
        } catch (IOException e) {
            Logger.error(TAG, "Unable to open content: " + videoUri, e);
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "Unable to open content: " + videoUri, e);
        } catch (OutOfMemoryError e) { }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, volume, menu and call keys never act here and always reach super.onKeyDown.
        boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK &&
                keyCode != KeyEvent.KEYCODE_VOLUME_UP &&
                keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
                keyCode != KeyEvent.KEYCODE_MENU &&
                keyCode != KeyEvent.KEYCODE_CALL &&
                keyCode != KeyEvent.KEYCODE_ENDCALL;
        if (prepared && isKeyCodeSupported
                && mediaPlayer != null && mediaController != null) {
            // Headset hook and play/pause toggle playback and are consumed; stop pauses only while
            // playing, and other keys, including stop while paused, toggle the controller, both
            // falling through to super.
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.show();
                } else {
                    start();
                    mediaController.hide();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                    && mediaPlayer.isPlaying()) {
                pause();
                mediaController.show();
            } else {
                toggleControls();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toggleControls() {
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the video size only under UNSPECIFIED; under EXACTLY or AT_MOST the
        // spec wins, so an exact 1080 px width measures 1080 whatever the video width.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * prepared is left as is, but each method that uses the player also tests it for null, so
     * afterwards they report not ready.
     */
    public final void release() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Stored, not attached to the player; VideoViewCompletionListener and
     * VideoViewPreparedListener call the stored listeners after their own steps.
     */
    public final void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        userCompletionListener = listener;
    }

    public final void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        userErrorListener = listener;
    }

    public final void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        userPreparedListener = listener;
    }

    /**
     * 设置视频地址
     */
    public final void setVideoPath(String path) {
        videoUri = Uri.parse(path);
        // Pending start and seek from a previous video are cleared before the new one opens.
        startWhenPrepared = false;
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the view does not claim the gesture, so only ACTION_DOWN reaches
        // it and each tap toggles the controller once.
        if (prepared && mediaPlayer != null && mediaController != null) {
            toggleControls();
        }
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (prepared && mediaPlayer != null && mediaController != null) {
            toggleControls();
        }
        return false;
    }

    // MediaController.MediaPlayerControl 以下方法用于媒体播放控制

    public boolean canPause() {
        // All three return false, and MediaController consults them to disable its pause and seek
        // controls.
        return false;
    }

    public boolean canSeekBackward() {
        return false;
    }

    public boolean canSeekForward() {
        return false;
    }

    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    public int getBufferPercentage() {
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        if (mediaPlayer != null && prepared) {
            // Caches the first positive value; a player reporting 0 or less is queried again on
            // each call, and an unprepared state resets the cache to -1.
            return duration > 0 ?
                    duration : (duration = mediaPlayer.getDuration());
        }
        return duration = -1;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared ? mediaPlayer.isPlaying() : false;
    }

    public void pause() {
        if (mediaPlayer != null && prepared) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        // Clearing the flag also cancels a start requested before preparation finished.
        startWhenPrepared = false;
    }

    public void seekTo(int millis) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(millis);
        } else {
            // Applied by VideoViewPreparedListener once the player is prepared.
            seekWhenPrepared = millis;
        }
    }

    public void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            startWhenPrepared = false;
        } else {
            startWhenPrepared = true;
        }
    }
}
