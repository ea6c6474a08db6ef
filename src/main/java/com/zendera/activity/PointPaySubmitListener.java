/*
 * Confirms a point purchase by asking the presenter to submit the order with the current user,
 * unit price, product and count. It then shows a loading dialog and closes the confirmation
 * dialog.
 */
package com.zendera.activity;

import android.view.View;

final class PointPaySubmitListener implements View.OnClickListener {
	final PointPayActivity activity;

	PointPaySubmitListener(PointPayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.presenter.submitOrder(this.activity.userId, this.activity.unitPrice, this.activity.productId, this.activity.productCount);
		this.activity.showLoadingDialog("正在提交数据...");
		if (this.activity.buyConfirmDialog != null)
			this.activity.buyConfirmDialog.dismiss();
	}
}
