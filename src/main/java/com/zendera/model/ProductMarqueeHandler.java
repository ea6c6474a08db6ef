package com.zendera.model;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the UI thread and advances the pager on each timer message (what == 1).
 */
final class ProductMarqueeHandler extends Handler {

    final ProductMarqueeImage marquee;

    ProductMarqueeHandler(ProductMarqueeImage parent) {
        marquee = parent;
    }

    @Override
    public final void handleMessage(Message ev) {
        if (ev.what == 1) {
            marquee.setScrollDuration(700);
            // Sets currentPage to the page after the one displayed, shows it and then increments it,
            // wrapping from the last index back to 0.
            marquee.currentPage = marquee.viewPager.getCurrentItem() + 1;
            if (marquee.currentPage >= marquee.items.size()) {
                marquee.currentPage = 0;
            }
            marquee.viewPager.setCurrentItem(marquee.currentPage);
            if ((marquee.items.size() - 1) == marquee.currentPage) {
                marquee.currentPage = 0;
            } else {
                ++ marquee.currentPage;
            }
        }
    }
}
