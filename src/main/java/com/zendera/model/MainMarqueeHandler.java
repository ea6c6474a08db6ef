package com.zendera.model;

import android.os.Handler;
import android.os.Message;

final class MainMarqueeHandler extends Handler {
	
	final MainMarqueeImage marquee;

	MainMarqueeHandler(MainMarqueeImage marquee) {
		this.marquee = marquee;
	}

	/**
	 * Shows position, then advances it, wrapping to 0 after the last image. After a swipe, position
	 * follows the page shown. Turns use 700 ms.
	 */
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.marquee.setScrollDuration(700);
			int current = this.marquee.viewPager.getCurrentItem();
			int shown = this.marquee.position == 0 ? this.marquee.images.size() - 1 : this.marquee.position - 1;
			if (current != shown && current != this.marquee.position) {
				this.marquee.position = this.marquee.images.size() - 1 == current ? 0 : current + 1;
			}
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
