/*
 * On each what = 1 message, calls initSlowScroll, shows currentPage on the pager, then advances
 * currentPage, wrapping to 0 after the last image.
 */
package com.zendera.model;

import android.os.Handler;
import android.os.Message;

final class MarqueeHandler extends Handler {
	
	final MarqueeImage marquee;

	MarqueeHandler(MarqueeImage marquee) {
		this.marquee = marquee;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			marquee.initSlowScroll();
			marquee.viewPager.setCurrentItem(marquee.currentPage);
			if (marquee.images.size() - 1 == marquee.currentPage) {
				marquee.currentPage = 0;
			} else {
				marquee.currentPage++;
			}
		}
	}
	
}
