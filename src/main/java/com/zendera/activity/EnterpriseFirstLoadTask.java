/*
 * Retries loading the first enterprise list. With a network and eventRetry below 3, it asks the
 * controller for the page given by pageSize, eventPageCount and eventCursor. Otherwise it shows
 * the failed or no-network state, but only when eventsAdapter is null-listed or empty.
 */
package com.zendera.activity;

import com.zendera.util.NetworkUtil;

final class EnterpriseFirstLoadTask implements Runnable {
    final EnterpriseActivity activity;

    EnterpriseFirstLoadTask(EnterpriseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (activity.eventRetry < 3) {
                // Both code arguments are 10001. Once eventRetry reaches 3 and items exist,
                // nothing is requested or shown.
                activity.controller.updateEnterpriseData(10001, 10001, activity.pageSize,
                        activity.eventPageCount, activity.eventCursor);
            } else if (activity.eventsAdapter.items == null || activity.eventsAdapter.items.size() == 0) {
                activity.showFailedState();
            }
        } else if (activity.eventsAdapter.items == null || activity.eventsAdapter.items.size() == 0) {
            activity.showNoNetState();
        }
    }
}
