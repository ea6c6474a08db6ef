/*
 * On confirmation, returns to ProductDetailActivity for the paying activity's productId.
 */
package com.zendera.activity;

import android.content.Intent;

import com.zendera.model.SendTieSuccessCallback;

final class PayOrderCallback implements SendTieSuccessCallback {
	final PayOrderActivity activity;

	PayOrderCallback(PayOrderActivity activity) {
		this.activity = activity;
	}

	public final void onConfirm() {
		Intent intent = new Intent();
		intent.setClass(this.activity, ProductDetailActivity.class);
		intent.putExtra("product_id", this.activity.productId);
		// CLEAR_TOP removes any activities above an existing ProductDetailActivity instance
		// instead of stacking another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.activity.startActivity(intent);
	}
}
