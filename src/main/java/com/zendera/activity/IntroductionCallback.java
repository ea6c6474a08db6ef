/*
 * Supplies ProductIntroductionactivity2 with a SendTieSuccessCallback whose onConfirm takes no
 * action.
 */
package com.zendera.activity;

import com.zendera.model.SendTieSuccessCallback;

final class IntroductionCallback implements SendTieSuccessCallback {
	final ProductIntroductionactivity2 activity;

	IntroductionCallback(ProductIntroductionactivity2 activity) {
		this.activity = activity;
	}

	public final void onConfirm() {
	}
}
