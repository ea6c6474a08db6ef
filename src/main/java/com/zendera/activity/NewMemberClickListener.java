/*
 * On click, opens NewMemberActivity with the integer extra "type" set to 0. It then closes the
 * award dialog if one exists.
 */
package com.zendera.activity;

import android.content.Intent;
import android.view.View;

final class NewMemberClickListener implements android.view.View.OnClickListener {
    final UserMainActivity2 activity;

    NewMemberClickListener(UserMainActivity2 activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(activity, NewMemberActivity.class);
        intent.putExtra("type", 0);
        activity.startActivity(intent);
        // The dialog is dismissed after the new screen is launched; when no dialog is set, this
        // step is skipped.
        if (null != activity.awardDialog)
            activity.awardDialog.dismiss();
    }
}
