/*
 * startScroll multiplies the requested duration by durationScale and truncates to int, so 250 ms
 * at 2.0 runs 500 ms.
 */
package com.zendera.model;

import android.widget.Scroller;

/**
 * 按比例缩放滚动时长的Scroller
 *
 */
public final class DurationScaledScroller extends Scroller {
	private double durationScale;

	protected DurationScaledScroller() {
		super(null);
	}

	public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
	}
}
