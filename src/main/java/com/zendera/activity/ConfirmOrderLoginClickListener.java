/*
 * Handles the confirm button of the login prompt. It starts UserLoginActivity with the extra
 * from_order set to 10086, then dismisses loginDialog when present, as the address listener does
 * for its own dialog.
 */
package com.zendera.activity;

import android.content.Intent;
import android.view.View;

final class ConfirmOrderLoginClickListener implements View.OnClickListener {
    final ConfirmOrderActivity activity;

    ConfirmOrderLoginClickListener(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        intent.putExtra("from_order", 10086);
        activity.startActivity(intent);
        if (activity.loginDialog != null) {
            activity.loginDialog.dismiss();
        }
    }
}
