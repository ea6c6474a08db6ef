/*
 * Retries the server request for the type 1 list. The network check comes first. Then more than 3
 * failures shows the failed view. Otherwise it requests code 10009 with the current page, size and
 * cursor.
 */
package com.zendera.activity;

import com.zendera.util.NetworkUtil;

final class VideoListSecondPageLoadTask implements Runnable {
    final VideoListActivity activity;

    VideoListSecondPageLoadTask(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            activity.showNoNetwork();
        } else if (activity.celebrityFailCount > 3) {
            activity.showLoadFailed();
        } else {
            activity.videoDataManager.requestVideoPage(10009, activity.celebrityPage,
                    activity.celebrityPageSize, activity.celebrityCursor);
        }
    }
}
