/*
 * Retries the password change while the activity's failCount is below 3. Once it reaches 3, hides
 * the loading dialog and shows a failure toast.
 */
package com.zendera.activity;

import android.widget.Toast;

final class PswChangeRetryRunnable implements Runnable {
    final PswChangeActivity activity;

    PswChangeRetryRunnable(PswChangeActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if (activity.failCount < 3) {
            activity.changePassword();
        } else {
            activity.dismissLoadingDialog();
            Toast.makeText(activity, "重置密码失败,请重试", Toast.LENGTH_SHORT).show();
        }
    }
}
