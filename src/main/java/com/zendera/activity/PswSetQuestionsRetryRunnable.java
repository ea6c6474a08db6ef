package com.zendera.activity;

import android.widget.Toast;

/**
 * Resubmits the security answers while failCount is below 3. Once it reaches 3, hides the loading
 * dialog and shows a long failure toast.
 */
final class PswSetQuestionsRetryRunnable implements Runnable {
    final PswSetQuestionsActivity activity;

    PswSetQuestionsRetryRunnable(PswSetQuestionsActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if (activity.failCount < 3) {
            activity.submitAnswers();
        } else {
            activity.dismissLoadingDialog();
            Toast.makeText(activity, "设置密保失败", Toast.LENGTH_LONG).show();
        }
    }
}
