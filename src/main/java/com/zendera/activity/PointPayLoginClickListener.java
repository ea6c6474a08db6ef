/*
 * Opens UserLoginActivity from PointPayActivity with a from_order extra of 10086. It then
 * dismisses the login dialog when one exists.
 */
package com.zendera.activity;

import android.content.Intent;
import android.view.View;

final class PointPayLoginClickListener implements View.OnClickListener {
	final PointPayActivity activity;

	PointPayLoginClickListener(PointPayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, UserLoginActivity.class);
		intent.putExtra("from_order", 10086);
		activity.startActivity(intent);
		if (activity.loginDialog != null)
			activity.loginDialog.dismiss();
	}
}
