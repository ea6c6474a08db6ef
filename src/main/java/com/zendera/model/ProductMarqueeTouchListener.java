/*
 * Also switches the scroll speed: a press sets a 100 ms duration for manual swipes, and the next
 * timer tick after release sets 700 ms again.
 */
package com.zendera.model;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pauses auto-scrolling while a finger is down and resumes it on release or cancel.
 */
final class ProductMarqueeTouchListener implements View.OnTouchListener {

    final ProductMarqueeImage marquee;

    ProductMarqueeTouchListener(ProductMarqueeImage parent) {
        marquee = parent;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            marquee.stopAutoScroll();
            marquee.setScrollDuration(100);
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            marquee.startAutoScroll();
        }
        // Returning false leaves the event to the ViewPager, so swiping still works.
        return false;
    }
}
