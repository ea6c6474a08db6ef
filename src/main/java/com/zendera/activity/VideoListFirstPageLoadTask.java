/*
 * Retries the server request for the type 0 list. No network shows the no-network view. More than
 * 3 failures, which means 4 or more, shows the failed view. Otherwise it requests again with code
 * 10008 and the current page, size and cursor.
 */
package com.zendera.activity;

import com.zendera.util.NetworkUtil;

final class VideoListFirstPageLoadTask implements Runnable {
    final VideoListActivity activity;

    VideoListFirstPageLoadTask(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            activity.showNoNetwork();
        } else if (activity.integrateFailCount > 3) {
            activity.showLoadFailed();
        } else {
            activity.videoDataManager.requestVideoPage(10008, activity.integratePage,
                    activity.integratePageSize, activity.integrateCursor);
        }
    }
}
