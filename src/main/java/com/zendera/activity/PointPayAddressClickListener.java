/*
 * Sends the user from PointPayActivity to UserSettingActivity with a from_order extra of 10086. It
 * then closes the confirmation dialog if one was created.
 */
package com.zendera.activity;

import android.content.Intent;
import android.view.View;

final class PointPayAddressClickListener implements View.OnClickListener {
	final PointPayActivity activity;

	PointPayAddressClickListener(PointPayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, UserSettingActivity.class);
		intent.putExtra("from_order", 10086);
		activity.startActivity(intent);
		if (activity.confirmDialog != null)
			activity.confirmDialog.dismiss();
	}
}
