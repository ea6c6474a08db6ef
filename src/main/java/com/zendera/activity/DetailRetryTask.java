/*
 * Runnable that retries loading the enterprise detail while the activity's retryCount is below
 * three. Once the limit is reached, it toasts the message payload and then shows the no-network or
 * load-failed state, depending on current connectivity.
 */
package com.zendera.activity;

import android.os.Message;
import android.widget.Toast;

import com.zendera.util.NetworkUtil;

final class DetailRetryTask implements Runnable {
    final EnterpriseDetailActivity activity;
    private final Message message;

    DetailRetryTask(EnterpriseDetailActivity context, Message msg) {
        this.activity = context;
        this.message = msg;
    }

    public final void run() {
        if (this.activity.retryCount < 3) {
            this.activity.showLoading();
            this.activity.loader.getEnterpriseDetail(this.activity.enterpriseId);
            return;
        }
        // String.valueOf turns a null obj into the text "null" rather than throwing, so the toast
        // always has some text.
        Toast.makeText(this.activity, new StringBuilder(String.valueOf(this.message.obj)).toString(), Toast.LENGTH_SHORT).show();
        if (!NetworkUtil.isNetworkAvailable(this.activity)) {
            EnterpriseDetailActivity.showNoNetwork(this.activity);
        } else {
            this.activity.showLoadFailed();
        }
    }
}
