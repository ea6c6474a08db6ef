/*
 * Retries the password reset while failCount is below 3. Once it reaches 3, hides the loading
 * dialog and shows a failure toast.
 */
package com.zendera.activity;

import android.widget.Toast;

final class PswResetRetryRunnable implements Runnable {
    final PswResetActivity activity;

    PswResetRetryRunnable(PswResetActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if (activity.failCount < 3) {
            activity.resetPassword();
        } else {
            activity.dismissLoadingDialog();
            Toast.makeText(activity, "重置密码失败,请重试", Toast.LENGTH_SHORT).show();
        }
    }
}
