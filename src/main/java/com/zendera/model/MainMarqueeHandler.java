package com.zendera.model;

import android.os.Handler;
import android.os.Message;

final class MainMarqueeHandler extends Handler {
	
	final MainMarqueeImage marquee;

	MainMarqueeHandler(MainMarqueeImage marquee) {
		this.marquee = marquee;
	}

	/**
	 * Shows position, then advances it, wrapping to 0 after the last image. Turns use 700 ms.
	 */
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.marquee.setScrollDuration(700);
			this.marquee.viewPager.setCurrentItem(this.marquee.position);
			if (this.marquee.images.size() - 1 == this.marquee.position) {
				this.marquee.position = 0;
			} else {
				this.marquee.position++;
			}
			break;
		}
	}
	
}
