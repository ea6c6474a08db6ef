/*
 * Forwards every message to VideoPlayDialog.handleResponse; returning false lets Handler also run
 * its own handleMessage, which does nothing for a plain Handler.
 */
package com.zendera.model;

import android.os.Handler;
import android.os.Message;

final class VideoPlayDialogHandlerCallback implements Handler.Callback {

    final VideoPlayDialog dialog;

    VideoPlayDialogHandlerCallback(VideoPlayDialog parent) {
        dialog = parent;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        dialog.handleResponse(msg);
        return false;
    }

}
