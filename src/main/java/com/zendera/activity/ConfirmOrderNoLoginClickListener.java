/*
 * Decline button of the login prompt. It shows a short toast warning that without logging in,
 * points cannot be used, then dismisses loginDialog if it exists.
 */
package com.zendera.activity;

import android.view.View;
import android.widget.Toast;

final class ConfirmOrderNoLoginClickListener implements View.OnClickListener {
    final ConfirmOrderActivity activity;

    ConfirmOrderNoLoginClickListener(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Toast.makeText(activity, "您没有登录，将无法使用积分！", Toast.LENGTH_SHORT).show();
        if (activity.loginDialog != null) {
            activity.loginDialog.dismiss();
        }
    }
}
