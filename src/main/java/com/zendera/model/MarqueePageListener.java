/*
 * On page selection, shows the selected ad's getPrice value in proName and highlights the matching
 * indicator; scroll callbacks are ignored.
 */
package com.zendera.model;

import android.support.v4.view.ViewPager;

import com.obtevo.R;
import com.zendera.bean.ProductDetailBean;

final class MarqueePageListener implements ViewPager.OnPageChangeListener {
	
	final MarqueeImage marquee;

	MarqueePageListener(MarqueeImage marquee) {
		this.marquee = marquee;
	}

	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public final void onPageScrollStateChanged(int arg0) {
	}

	public final void onPageSelected(int pageNumber) {
		
		// ads needs an entry at every page index; a null value leaves proName's previous text.
		String productName = ((ProductDetailBean) this.marquee.ads.get(pageNumber)).getPrice();
		
		if(productName != null) {
			this.marquee.proName.setText(productName);
		}
		
		for (int index = 0; index < this.marquee.indicators.length; index++) {
			if (index == pageNumber) {
				this.marquee.indicators[index].setBackgroundResource(R.drawable.page_indicator_focus);
			} else {
				this.marquee.indicators[index].setBackgroundResource(R.drawable.page_indicator_unfocus);
			}
		}
	}
	
}
