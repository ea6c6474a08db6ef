/*
 * When the dialog's OK view is clicked, closes the dialog and opens the login screen. The reset
 * screen itself is not finished here.
 */
package com.zendera.activity;

import android.content.Intent;
import android.view.View;

import com.zendera.model.CommonDialog;
import com.obtevo.R;

final class PswResetOkListener implements android.view.View.OnClickListener {
    final PswResetActivity activity;
    private final CommonDialog dialog;

    PswResetOkListener(PswResetActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if (view.getId() == R.id.text_ok) {
            dialog.dismiss();
            Intent intent = new Intent();
            intent.setClass(activity, UserLoginActivity.class);
            // With CLEAR_TOP, a login activity already in the task is reused, and screens above it
            // are removed, including this one if it sits there.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }
}
