package com.zendera.model;

/**
 * Reports whether the user may watch the video.
 */
public interface VideoPlayDialogCallback {

    public abstract void onResult(boolean flag);
}
