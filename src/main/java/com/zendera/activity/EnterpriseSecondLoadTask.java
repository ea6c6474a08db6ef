/*
 * Retry logic for the second enterprise list, driven by styleRetry, stylePage and styleCursor. It
 * shares pageSize and the same failed and no-network views with the first list. The failure views
 * appear only when styleAdapter has no items.
 */
package com.zendera.activity;

import com.zendera.util.NetworkUtil;

final class EnterpriseSecondLoadTask implements Runnable {
    final EnterpriseActivity activity;

    EnterpriseSecondLoadTask(EnterpriseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (activity.styleRetry < 3) {
                // Both code arguments are 10003, which selects this list's data rather than the
                // 10001 list.
                activity.controller.updateEnterpriseData(10003, 10003, activity.pageSize,
                        activity.stylePage, activity.styleCursor);
            } else if (activity.styleAdapter.items == null || activity.styleAdapter.items.size() == 0) {
                activity.showFailedState();
            }
        } else if (activity.styleAdapter.items == null || activity.styleAdapter.items.size() == 0) {
            activity.showNoNetState();
        }
    }
}
