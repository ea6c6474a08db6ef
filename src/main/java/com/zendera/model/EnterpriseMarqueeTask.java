/*
 * Each timer run posts a what = 1 message to the marquee's handler, moving the page turn off the
 * timer thread.
 */
package com.zendera.model;

import android.os.Message;

import java.util.TimerTask;

final class EnterpriseMarqueeTask extends TimerTask {
	
	final EnterpriseMarqueeImage marquee;

	EnterpriseMarqueeTask(EnterpriseMarqueeImage marquee) {
		this.marquee = marquee;
	}

	public final void run() {
		Message message = new Message();
		message.what = 1;
		this.marquee.handler.sendMessage(message);
	}
	
}
