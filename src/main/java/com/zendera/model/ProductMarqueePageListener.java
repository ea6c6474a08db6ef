/*
 * Keeps the dot row in step with the pager, reacting only to page selection and ignoring scroll
 * progress and state.
 */
package com.zendera.model;

import android.support.v4.view.ViewPager;

import com.obtevo.R;

final class ProductMarqueePageListener implements ViewPager.OnPageChangeListener {

    final ProductMarqueeImage marquee;

    ProductMarqueePageListener(ProductMarqueeImage parent) {
        marquee = parent;
    }

    @Override
    public final void onPageScrollStateChanged(int state) { }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public final void onPageSelected(int selection) {
        // indicators is built by setItems, so it must have run before a page is selected; with
        // four dots and selection 2, dot 2 gets the focus drawable and dots 0, 1 and 3 the
        // unfocused one.
        for (int index = 0; index < marquee.indicators.length; index ++) {
            if (index == selection)
                marquee.indicators[index].setBackgroundResource(R.drawable.page_indicator_focus);
            else
                marquee.indicators[index].setBackgroundResource(R.drawable.page_indicator_unfocus);
        }
    }

}
