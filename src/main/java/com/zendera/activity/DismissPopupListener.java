/*
 * Closes the main activity's award dialog on click, and does nothing when no dialog is set.
 */
package com.zendera.activity;

import android.view.View;

final class DismissPopupListener implements android.view.View.OnClickListener {
    final UserMainActivity2 activity;

    DismissPopupListener(UserMainActivity2 activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (null != activity.awardDialog) {
            activity.awardDialog.dismiss();
        }
    }
}
