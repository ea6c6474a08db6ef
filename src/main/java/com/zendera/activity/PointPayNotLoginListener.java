/*
 * Declines the login prompt: warns that points cannot be used without logging in, then dismisses
 * the login dialog if present.
 */
package com.zendera.activity;

import android.view.View;
import android.widget.Toast;

final class PointPayNotLoginListener implements View.OnClickListener {
	final PointPayActivity activity;

	PointPayNotLoginListener(PointPayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Toast.makeText(activity, "您没有登录，将无法使用积分！", Toast.LENGTH_SHORT).show();
		if (activity.loginDialog != null)
			activity.loginDialog.dismiss();
	}
}
