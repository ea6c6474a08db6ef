/*
 * Re-requests the security questions for the activity's username through the presenter while
 * findFailCount is below 3. Once it reaches 3, hides the progress bar and shows the message's
 * error text, or a default text.
 */
package com.zendera.activity;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class PswValidateLoadRunnable implements Runnable {
    final PswValidateQuestionActivity activity;
    private final Message message;

    PswValidateLoadRunnable(PswValidateQuestionActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    public final void run() {
        if (activity.findFailCount < 3) {
            activity.presenter.requestFindPswQuestions(activity.username);
        } else {
            // INVISIBLE hides the bar but keeps its layout space.
            activity.progressBar.setVisibility(View.INVISIBLE);
            // obj must be a String or null; any other type makes this cast throw.
            String error = (String) message.obj;
            if (null != error && !"".equals(error)) {
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "获取密保失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
