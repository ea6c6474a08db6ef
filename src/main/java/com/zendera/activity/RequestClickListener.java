/*
 * Starts a grab. The grab button is disabled first so repeat taps cannot queue extra requests. A
 * waiting dialog is shown, and then the presenter's loadHongbao runs for SessionState.userId.
 */
package com.zendera.activity;

import android.view.View;

import com.zendera.config.SessionState;

final class RequestClickListener implements View.OnClickListener {
    final HBaoActivity activity;
    RequestClickListener(HBaoActivity hbaoActivity) {
        activity = hbaoActivity;
    }
    @Override
    public final void onClick(View view) {
        activity.grabButton.setEnabled(false);
        activity.showLoadingDialog("请等候...");
        activity.presenter.loadHongbao(SessionState.userId);
    }
}
