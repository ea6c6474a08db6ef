/*
 * Implements the send-success callback with no action; the activity argument is not kept.
 */
package com.zendera.activity;

import com.zendera.model.SendTieSuccessCallback;

final class TieDetailCallback implements SendTieSuccessCallback {
    TieDetailCallback(TieDetailInfoActivity2 activity) {
    }

    public final void onConfirm() {
    }
}
