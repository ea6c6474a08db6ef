/*
 * Makes page-scroll animations run for one settable length, 500 ms by default, rather than the
 * length the caller passes.
 */
package com.zendera.model;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 此模块覆盖了Scroller中的startScroll方法，重新定义了翻页动画间隔时间。
 */
public final class AdjustableScroller extends Scroller {  
    private int duration = 500;  

    public AdjustableScroller(Context context, Interpolator interpolator) {  
        super(context, interpolator);  
    }  

    public final void setDuration(int duration) {
		this.duration = duration;
	}

    /**
     * The duration argument is ignored; both overloads hand the stored field to Scroller, so
     * setDuration governs every scroll started afterwards.
     */
    @Override  
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {  
        super.startScroll(startX, startY, dx, dy, this.duration);  
    }  

    @Override  
    public final void startScroll(int startX, int startY, int dx, int dy) {  
        super.startScroll(startX, startY, dx, dy, this.duration);  
    } 
}
