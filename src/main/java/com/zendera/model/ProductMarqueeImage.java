/*
 * Auto-scrolling image carousel: init inflates product_marquee_image, binds a ViewPager to a
 * ProductPageViewAdapter and attaches a ProductMarqueePageListener to move the focused dot, a
 * ProductMarqueeTouchListener and a ProductMarqueeHandler. startAutoScroll starts a Timer whose
 * ProductMarqueeTimerTask posts a message with what 1 every 5 s. The handler then sets a 700 ms
 * scroll duration and moves the pager one page forward, wrapping to 0 after the last page.
 * Touching the pager stops the timer and shortens the duration, and lifting the finger restarts
 * it. items, viewPager, indicators and handler are package-visible so these helpers can reach
 * them.
 */
package com.zendera.model;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendera.adapter.ProductPageViewAdapter;
import com.obtevo.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ProductMarqueeImage extends LinearLayout {

    private Context context;

    ViewPager viewPager;

    private ViewGroup indicatorContainer;

    private ImageView indicator;

    ImageView[] indicators; //下面的点集合

    private ProductPageViewAdapter adapter;

    /**
     * Refilled in place by setItems and passed to the adapter; ProductMarqueeHandler reads its
     * size to wrap the page index.
     */
    ArrayList items = new ArrayList();

    /**
     * Made with the default Handler constructor, so messages posted from the Timer thread are
     * handled on the looper of the thread that built this view.
     */
    Handler handler;

    private Timer timer = null; // 自动滚动定时器

    /**
     * ProductMarqueeHandler recomputes it from the pager's current item on each tick and leaves it
     * one page ahead of the page shown, or at 0 after the last page.
     */
    public int currentPage = 0;

    private AdjustableScroller scroller = null;

    public ProductMarqueeImage(Context context) {
        super(context);
        init(context);
    }

    public ProductMarqueeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.product_marquee_image, this);
        viewPager = (ViewPager)findViewById(R.id.marquee_image_viewpager);
        indicatorContainer = (ViewGroup)findViewById(R.id.marquee_image_bottomviewgroup);
        viewPager.setOnPageChangeListener(new ProductMarqueePageListener(this));
        viewPager.setOnTouchListener(new ProductMarqueeTouchListener(this));
        adapter = new ProductPageViewAdapter(context);
        viewPager.setAdapter(adapter);
        handler = new ProductMarqueeHandler(this);
    }

    /**
     * 设置ViewPager翻页滚动时长
     */
    public final void setScrollDuration(int duration) {
        try {
            // One scroller is created and installed, then only its duration changes; the timer
            // path asks for 700 ms and the touch path for 100 ms on the same instance.
            if (scroller != null) {
                scroller.setDuration(duration);
            } else {
                Field mScroller;
                // mScroller is private to ViewPager; any exception is swallowed by the empty
                // catch, which leaves the pager's own scroller in use.
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                scroller = new AdjustableScroller(viewPager.getContext(), new AccelerateInterpolator());
                scroller.setDuration(duration);
                mScroller.set(viewPager, scroller);
            }
        } catch (Exception e) { }
    }

    public final void setItems(List imageList) {
        // A null list changes nothing; an empty list empties items and builds no dots.
        if (imageList != null) {
            items.clear();
            items.addAll(imageList);
            adapter.setItems(items);
            adapter.notifyDataSetChanged();

            // Dots are appended to what indicatorContainer already holds, and
            // ProductMarqueePageListener indexes this array by the selected page.
            indicators = new ImageView[items.size()];
            for (int i = 0; i < indicators.length; i++) {
                indicator = new ImageView(context);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 0, 5, 0);
                indicator.setLayoutParams(params);
                if (i == 0) {
                    indicator.setBackgroundResource(R.drawable.page_indicator_focus);
                } else {
                    indicator.setBackgroundResource(R.drawable.page_indicator_unfocus);
                }
                indicators[i] = indicator;
                indicatorContainer.addView(indicators[i]);
            }
        }
    }

    // 开启定时器，设置ViewPger自动播放
    public final boolean startAutoScroll() {
        // Returns false while a timer exists, so repeated release events from the touch listener
        // never stack a second timer.
        if (timer != null) {
            return false;
        }
        timer = new Timer();
        ProductMarqueeTimerTask task = new ProductMarqueeTimerTask(this);
        // First tick 5000 ms after starting, then every 5000 ms, run on the Timer's own thread.
        timer.schedule(task, 5000, 5000);
        return true;
    }

    // 停止定时器
    public final boolean stopAutoScroll() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so the field is nulled and startAutoScroll
            // builds a new one.
            timer.cancel();
            timer = null;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Auto-scroll is not stopped here; that takes a separate stopAutoScroll call.
     */
    public final void clear() {
        if (items != null) {
            items.clear();
        }
        viewPager.removeAllViews();
        indicatorContainer.removeAllViews();
    }
}
