/*
 * Turns an EnterpriseMarqueeImage carousel by one page, using 700 ms scrolls, on each what = 1
 * message.
 */
package com.zendera.model;

import android.os.Handler;
import android.os.Message;

final class EnterpriseMarqueeHandler extends Handler {
	
	final EnterpriseMarqueeImage marquee;

	EnterpriseMarqueeHandler(EnterpriseMarqueeImage marquee) {
		this.marquee = marquee;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.marquee.setScrollDuration(700);
			int current = this.marquee.viewPager.getCurrentItem();
			// shown is the page the previous tick displayed. If the pager is elsewhere, the user
			// swiped, so position restarts after the current page. Example: four images, position
			// 2, pager on 3 gives position 0.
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
