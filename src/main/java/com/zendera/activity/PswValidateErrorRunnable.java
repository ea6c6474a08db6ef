/*
 * Retries answer validation while validateFailCount is below 3. Once it reaches 3, hides the
 * loading dialog and shows the error text carried by the message, or a default message when there
 * is none.
 */
package com.zendera.activity;

import android.os.Message;
import android.widget.Toast;

final class PswValidateErrorRunnable implements Runnable {
    final PswValidateQuestionActivity activity;
    private final Message message;

    PswValidateErrorRunnable(PswValidateQuestionActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    public final void run() {
        if (activity.validateFailCount < 3) {
            activity.validateAnswer();
        } else {
            activity.dismissLoadingDialog();
            // The message's obj must be a String or null; any other type makes this cast throw.
            String error = (String) this.message.obj;
            // A null or empty error falls back to the default text.
            if (null != error && !"".equals(error)) {
                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "验证密保失败，请稍后重试", Toast.LENGTH_LONG).show();
            }
        }
    }
}
