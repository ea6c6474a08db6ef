/*
 * Runs an Alipay payment with the order string payInfo and posts the returned result string to
 * PayOrderActivity's handler as a message with what = 1.
 */
package com.zendera.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class PayTaskRunnable implements Runnable {
	final PayOrderActivity activity;
	private final String payInfo;

	PayTaskRunnable(PayOrderActivity activity, String payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	public final void run() {
		PayTask alipay = new PayTask(activity);
		String result = alipay.pay(payInfo);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
