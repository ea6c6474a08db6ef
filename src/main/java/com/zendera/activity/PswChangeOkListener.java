/*
 * When the dialog's OK view is clicked, closes the dialog, finishes the password change screen and
 * opens the login screen. Clicks from any other view do nothing.
 */
package com.zendera.activity;

import android.content.Intent;
import android.view.View;

import com.zendera.model.CommonDialog;
import com.obtevo.R;

final class PswChangeOkListener implements android.view.View.OnClickListener {
    final PswChangeActivity activity;
    private final CommonDialog dialog;

    PswChangeOkListener(PswChangeActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if (view.getId() == R.id.text_ok) {
            dialog.dismiss();
            activity.finish();
            Intent intent = new Intent();
            intent.setClass(activity, UserLoginActivity.class);
            // setFlags replaces any existing flags. With CLEAR_TOP, a login activity already in
            // the task is brought forward and the activities above it are removed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }
}
