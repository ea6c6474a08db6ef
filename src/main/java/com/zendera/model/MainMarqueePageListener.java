/*
 * Highlights the MainMarqueeImage indicator that matches each newly selected page and unfocuses
 * the rest; scroll callbacks are ignored.
 */
package com.zendera.model;

import android.support.v4.view.ViewPager;

import com.obtevo.R;

final class MainMarqueePageListener implements ViewPager.OnPageChangeListener {
	
	final MainMarqueeImage marquee;
	
	private MainMarqueePageListener(MainMarqueeImage marquee) {
		this.marquee = marquee;
	}

	/**
	 * The byte argument is never read; this constructor only forwards to the private one.
	 */
	MainMarqueePageListener(MainMarqueeImage marquee, byte marker) {
		this(marquee);
	}

	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public final void onPageScrollStateChanged(int arg0) {
	}

	public final void onPageSelected(int pageNumber) {
		for (int index = 0; index < this.marquee.indicatorViews.length; index++) {
			if (index == pageNumber) {
				this.marquee.indicatorViews[index].setBackgroundResource(R.drawable.page_indicator_focus);
			} else {
				this.marquee.indicatorViews[index].setBackgroundResource(R.drawable.page_indicator_unfocus);
			}
		}
	}
	
}
