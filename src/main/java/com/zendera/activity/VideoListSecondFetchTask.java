/*
 * Loads page 1 of video type 1 into celebrityVideos, then sends message 100096 to the handler.
 */
package com.zendera.activity;

final class VideoListSecondFetchTask implements Runnable {
    final VideoListActivity activity;

    VideoListSecondFetchTask(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.celebrityVideos = activity.videoDataManager.getVideoList(1, 1);
        activity.handler.sendEmptyMessage(100096);
    }
}
