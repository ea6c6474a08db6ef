/*
 * Dismisses the success dialog, if it was created, before finishing PointPayActivity, so the
 * dialog is not left on a finishing window.
 */
package com.zendera.activity;

import android.view.View;

final class PointPayCloseListener implements View.OnClickListener {
	final PointPayActivity activity;

	PointPayCloseListener(PointPayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (this.activity.successDialog != null)
			this.activity.successDialog.dismiss();
		this.activity.finish();
	}
}
