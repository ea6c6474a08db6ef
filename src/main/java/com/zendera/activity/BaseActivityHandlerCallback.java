/*
 * Passes every Handler message to the activity's handleMessage, then returns false so the Handler
 * still runs its own handleMessage too.
 */
package com.zendera.activity;

import android.os.Handler;
import android.os.Message;

final class BaseActivityHandlerCallback implements Handler.Callback {
    final BaseActivity activity;

    BaseActivityHandlerCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        activity.handleMessage(message);
        return false;
    }
}
