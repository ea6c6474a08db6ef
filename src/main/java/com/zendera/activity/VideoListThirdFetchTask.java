/*
 * Loads page 1 of video type 2 into fourSeasonsVideos, then sends message 100106 to the handler.
 */
package com.zendera.activity;

final class VideoListThirdFetchTask implements Runnable {
    final VideoListActivity activity;

    VideoListThirdFetchTask(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.fourSeasonsVideos = activity.videoDataManager.getVideoList(2, 1);
        activity.handler.sendEmptyMessage(100106);
    }
}
