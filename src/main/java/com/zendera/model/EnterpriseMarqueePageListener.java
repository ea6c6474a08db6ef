/*
 * Keeps the marquee's indicator dots in step with the pager; only page selection matters, and
 * scroll callbacks do nothing.
 */
package com.zendera.model;

import android.support.v4.view.ViewPager;

import com.obtevo.R;

/**
 * 亮显翻页画面
 *
 */
final class EnterpriseMarqueePageListener implements ViewPager.OnPageChangeListener {
	
	final EnterpriseMarqueeImage marquee;
	
	EnterpriseMarqueePageListener(EnterpriseMarqueeImage marquee) {
		this.marquee = marquee;
	}

	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public final void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * The indicator at the selected index is focused and every other one unfocused; a page past
	 * the array's end leaves none focused.
	 */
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
