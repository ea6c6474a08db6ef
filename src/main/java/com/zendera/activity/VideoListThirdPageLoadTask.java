/*
 * Retries the server request for the type 2 list. No network shows the no-network view, and more
 * than 3 failures shows the failed view. Otherwise it requests code 10010 with the current page,
 * size and cursor.
 */
package com.zendera.activity;

import com.zendera.util.NetworkUtil;

final class VideoListThirdPageLoadTask implements Runnable {
    final VideoListActivity activity;

    VideoListThirdPageLoadTask(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            activity.showNoNetwork();
        } else if (activity.fourSeasonsFailCount > 3) {
            activity.showLoadFailed();
        } else {
            activity.videoDataManager.requestVideoPage(10010, activity.fourSeasonsPage,
                    activity.fourSeasonsPageSize, activity.fourSeasonsCursor);
        }
    }
}
