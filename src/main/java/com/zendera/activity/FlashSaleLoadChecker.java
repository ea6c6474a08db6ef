/*
 * Runnable that reloads the flash sale data while online and under three attempts. Otherwise it
 * shows the load-failed or no-network state, but only when the adapter has no items, so a list
 * already on screen stays as it is.
 */
package com.zendera.activity;

import com.zendera.util.NetworkUtil;

final class FlashSaleLoadChecker implements Runnable {
    final FlashSaleActivity activity;

    FlashSaleLoadChecker(FlashSaleActivity activity2) {
        this.activity = activity2;
    }

    public final void run() {
        if (NetworkUtil.isNetworkAvailable(this.activity)) {
            if (this.activity.retryCount < 3) {
                this.activity.reloadData();
            } else if (this.activity.adapter.items == null || this.activity.adapter.items.size() == 0) {
                this.activity.showLoadFailed();
            }
        } else if (this.activity.adapter.items == null || this.activity.adapter.items.size() == 0) {
            this.activity.showNoNetwork();
        }
    }
}
