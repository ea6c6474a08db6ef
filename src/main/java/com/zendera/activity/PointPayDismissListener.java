/*
 * Closes the buy confirmation dialog of PointPayActivity, and does nothing when that dialog has
 * not been created.
 */
package com.zendera.activity;

import android.view.View;

final class PointPayDismissListener implements View.OnClickListener {
	final PointPayActivity activity;

	PointPayDismissListener(PointPayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (this.activity.buyConfirmDialog != null)
			this.activity.buyConfirmDialog.dismiss();
	}
}
