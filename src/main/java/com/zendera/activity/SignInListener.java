/*
 * Disables the attendance button against repeat taps, shows a loading dialog and calls
 * loadMemberInfo for the activity's user id.
 */
package com.zendera.activity;

import android.view.View;

final class SignInListener implements android.view.View.OnClickListener {
    final UserMainActivity2 activity;

    SignInListener(UserMainActivity2 activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.attendanceButton.setEnabled(false);
        activity.showLoadingDialog("正在签到...");
        activity.control.loadMemberInfo(activity.userId);
    }
}
