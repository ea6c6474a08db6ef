/*
 * Listener notified only when a pay response carries error code 0.
 */
package com.obtevo.wxapi;

public interface WxPayCallback {
	public void onPaySuccess();
}
