/*
 * ViewPager that pauses a handler-driven auto scroll while touched and restarts it on release. It
 * sizes itself to its tallest page, and at the first or last page it either lets the parent take
 * the gesture or wraps around. Handler message 0 is the scroll tick. messageScheduled and
 * pausedByTouch record whether a tick was pending when the finger went down.
 */
package com.zendera.model;

import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

public class AutoScrollViewPager extends ViewPager {

    private boolean autoScrollEnabled;
    private boolean messageScheduled;
    private boolean smoothScroll;
    private boolean pausedByTouch;

    private int scrollMode;
    private double speedFactor;
    private double intervalFactor;
    private float touchX;
    private long interval;
    private float downX;
    private Handler mHandler;
    private DurationScaledScroller scroller;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        int action = MotionEventCompat.getActionMasked(event);

        // On release the delay is interval + scroller duration / speedFactor * intervalFactor;
        // e.g. 1500 + 600 / 2 * 1 = 1800 ms. Removing message 0 first keeps only one tick pending.
        if (autoScrollEnabled) {
            // 按下时暂停自动滚动，抬起后重新开始
            if (action == MotionEvent.ACTION_DOWN && messageScheduled) {
                pausedByTouch = true;
                messageScheduled = false;
                mHandler.removeMessages(0);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    && pausedByTouch) {
                messageScheduled = true;
                long duration;
                duration = (long) (interval + (double) (scroller
                        .getDuration() / speedFactor)
                        * intervalFactor);
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, duration);
            }
        }

        // 在首页或末页时决定是否允许父容器拦截触摸事件
        if (scrollMode == 2 || scrollMode == 1) {
            touchX = event.getX();
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                downX = touchX;
            int currentItem = this.getCurrentItem();
            PagerAdapter pagerAdapter = this.getAdapter();
            int pageCount = pagerAdapter == null ? 0 : pagerAdapter.getCount();
            // 第一页右滑或最后一页左滑时
            if (currentItem == 0 && downX <= touchX || currentItem == pageCount - 1
                    && downX >= touchX) {
                if (scrollMode == 2) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (pageCount > 1) {
                        setCurrentItem(pageCount - currentItem - 1,
                                smoothScroll);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.dispatchTouchEvent(event);
            }
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    /*
     *对不同大小的子View实现了自适应
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measures each child with an unconstrained height and uses the tallest as the pager
        // height. If no child is taller than 0, the size from super is kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxHeight = 0;
        int viewCount = getChildCount();
        for (int i = 0; i < viewCount; i++) {
            View v = getChildAt(i);
            v.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (v.getMeasuredHeight() > maxHeight) {
                maxHeight = v.getMeasuredHeight();
            }
        }
        if (maxHeight > 0) {
            setMeasuredDimension(getMeasuredWidth(), maxHeight);
        }
    }

    /**
     * Jumps without animation. The two-argument form is used when smooth scrolling is wanted.
     */
    @Override
    public void setCurrentItem(int item) {

        // 不使用平滑滚动
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {

        super.setCurrentItem(item, smoothScroll);
    }

    protected AutoScrollViewPager() {

        super(null);
    }

}
