/*
 * Disables the receive button against repeat taps, shows a loading dialog and calls loadPage with
 * the session user id and the dial tab state.
 */
package com.zendera.activity;

import android.view.View;

import com.zendera.config.SessionState;

final class ReceiveButtonListener implements android.view.View.OnClickListener {
    final UserMainActivity2 activity;

    ReceiveButtonListener(UserMainActivity2 activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.getAwardButton.setEnabled(false);
        activity.showLoadingDialog("领取中...");
        // tempState is 0, 1 or 2 when set by the dial tab listeners.
        activity.control.loadPage(SessionState.userId, activity.tempState);
    }
}
