/*
 * Finishes MyOrderDetailActivity whenever the view this listener is set on is clicked.
 */
package com.zendera.activity;

import android.view.View;

final class OrderDetailCloseListener implements View.OnClickListener {
	final MyOrderDetailActivity activity;

	OrderDetailCloseListener(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
