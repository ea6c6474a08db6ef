/*
 * Loads page 1 of video type 0 into integrateVideos, then sends message 100086 to the handler so
 * it can act on the new list.
 */
package com.zendera.activity;

final class VideoListFirstFetchTask implements Runnable {
    final VideoListActivity activity;

    VideoListFirstFetchTask(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.integrateVideos = activity.videoDataManager.getVideoList(0, 1);
        activity.handler.sendEmptyMessage(100086);
    }
}
