package com.zendera.model;

import android.view.MotionEvent;
import android.view.View;

final class EnterpriseMarqueeTouchListener implements View.OnTouchListener {
	
	final EnterpriseMarqueeImage marquee;

	EnterpriseMarqueeTouchListener(EnterpriseMarqueeImage marquee) {
		this.marquee = marquee;
	}

	/**
	 * A press stops auto scroll and sets fast 100 ms page turns; a release or a cancel restarts it. Returns
	 * false so the pager still gets the touch.
	 */
	public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	this.marquee.stopAutoScroll();
        	this.marquee.setScrollDuration(100);
        } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
        	this.marquee.startAutoScroll();
        }
        return false;
	}
	
}
