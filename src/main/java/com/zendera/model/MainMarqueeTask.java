/*
 * Each timer run sends a what = 1 message to the main marquee's handler, which then turns the
 * page.
 */
package com.zendera.model;

import android.os.Message;

import java.util.TimerTask;

final class MainMarqueeTask extends TimerTask {
	
	final MainMarqueeImage marquee;

	MainMarqueeTask(MainMarqueeImage marquee) {
		this.marquee = marquee;
	}

	public final void run() {
		Message message = new Message();
		message.what = 1;
		this.marquee.handler.sendMessage(message);
	}
	
}
