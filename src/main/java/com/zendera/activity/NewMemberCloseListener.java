/*
 * Finishes NewMemberActivity whenever the view this listener is set on is clicked.
 */
package com.zendera.activity;

import android.view.View;

final class NewMemberCloseListener implements View.OnClickListener {
	final NewMemberActivity activity;

	NewMemberCloseListener(NewMemberActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
