/*
 * Handles a failed video request. Up to and including the third retry it asks videoControl for the
 * program again. Past 3, it shows a "request failed" toast and finishes only if programList is
 * empty.
 */
package com.zendera.activity;

import android.widget.Toast;

final class VideoDetailRetryTask implements Runnable {
    final VideoDetailActivity activity;

    VideoDetailRetryTask(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.bufferRetryCount > 3) {
            Toast.makeText(activity, "请求数据失败", Toast.LENGTH_LONG).show();
            if (activity.programList.size() > 0) {
                return;
            }
            activity.finish();
            return;
        }
        activity.videoControl.requestHealthVideo("", activity.programId);
    }
}
