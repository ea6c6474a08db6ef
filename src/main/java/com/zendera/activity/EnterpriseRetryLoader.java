/*
 * Runnable that acts only while the activity's aboutItems is null or empty; when data is already
 * present it does nothing.
 */
package com.zendera.activity;

import com.zendera.util.NetworkUtil;

final class EnterpriseRetryLoader implements Runnable {
    final EnterpriseActivity activity;

    EnterpriseRetryLoader(EnterpriseActivity activity2) {
        this.activity = activity2;
    }

    public final void run() {
        if (this.activity.aboutItems == null || this.activity.aboutItems.size() == 0) {
            // Offline shows the no-network state whatever the count. Online, attempts below three
            // request the about data again, and once aboutRetry reaches three the failed state is
            // shown.
            if (NetworkUtil.isNetworkAvailable(this.activity)) {
                if (this.activity.aboutRetry < 3) {
                    this.activity.controller.requestAboutData();
                } else {
                    this.activity.showFailedState();
                }
            } else {
                this.activity.showNoNetState();
            }
        }
    }
}
