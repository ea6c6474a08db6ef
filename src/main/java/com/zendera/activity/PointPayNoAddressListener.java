/*
 * Declines the address prompt: warns that the purchase cannot go ahead without a delivery address,
 * then dismisses the confirmation dialog if present.
 */
package com.zendera.activity;

import android.view.View;
import android.widget.Toast;

final class PointPayNoAddressListener implements View.OnClickListener {
	final PointPayActivity activity;

	PointPayNoAddressListener(PointPayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Toast.makeText(activity, "您没有填写收货地址，将不能购买！", Toast.LENGTH_SHORT).show();
		if (activity.confirmDialog != null)
			activity.confirmDialog.dismiss();
	}
}
