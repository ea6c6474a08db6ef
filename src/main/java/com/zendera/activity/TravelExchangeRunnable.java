/*
 * With a network, reloads data while retryCount is below 3; after that, shows the load-failed view
 * only if the adapter has no items. Without a network, shows the no-network view only when the
 * list is empty, so loaded items stay visible.
 */
package com.zendera.activity;

import com.zendera.util.NetworkUtil;

final class TravelExchangeRunnable implements Runnable {
    final TravelExchangeActivity activity;

    TravelExchangeRunnable(TravelExchangeActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (activity.retryCount < 3) {
                activity.reloadData();
            } else if (null == activity.adapter.items
                    || activity.adapter.items.size() == 0) {
                activity.showLoadFailed();
            }
        } else if (null == activity.adapter.items
                || activity.adapter.items.size() == 0) {
            activity.showNoNet();
        }
    }
}
