/*
 * Image banner built from a ViewPager fed by MainImgAdapter, a row of dot indicators, and a
 * java.util.Timer that ticks every 5000 ms. setImages clears old data and indicators first, so it
 * can be called repeatedly. The view stops its timer when detached from the window and restarts it
 * on reattach only if it had been running. Several members are package-private, so classes in the
 * same package can reach them.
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

import com.zendera.adapter.MainImgAdapter;
import com.obtevo.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MainMarqueeImage extends LinearLayout {
    ViewPager viewPager;
    // 图片播放器装载图片的数组
    List images = new ArrayList();
    ImageView[] indicatorViews;
    // 滑动指示器Container
    private ViewGroup indicatorContainer;
    // 滑动指示器
    private ImageView indicatorView;
    private MainImgAdapter adapter;
    // 图片播放器定时切换定时器
    Timer timer = null;
    // 图片播放器当前图片下标
    public int position = 0;
    Handler handler;
    AdjustableScroller scroller = null;
    private Context context;
    // 窗口分离时轮播是否在运行
    private boolean resumeOnAttach = false;

    public MainMarqueeImage(Context context) {

        super(context);
        initView(context);
    }

    public MainMarqueeImage(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.main_marquee_image, this);

        viewPager = (ViewPager) findViewById(R.id.marquee_image_viewpager);
        indicatorContainer = (ViewGroup) findViewById(R.id.marquee_image_bottomviewgroup);
        viewPager.setOnPageChangeListener(new MainMarqueePageListener(this, (byte) 0));
        viewPager.setOnTouchListener(new MainMarqueeTouchListener(this));
        adapter = new MainImgAdapter(context);
        viewPager.setAdapter(adapter);
        handler = new MainMarqueeHandler(this);
    }

    /**
     * On first use, installs an AdjustableScroller with an accelerating curve into ViewPager's
     * private mScroller field; afterwards only updates its duration. Reflection errors are
     * ignored, keeping the default scroller.
     */
    void setScrollDuration(int duration) {
        try {
            if (scroller != null) {
                scroller.setDuration(duration);
            } else {
                Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
                scrollerField.setAccessible(true);
                scroller = new AdjustableScroller(viewPager.getContext(),
                        new AccelerateInterpolator());
                scroller.setDuration(duration);
                scrollerField.set(viewPager, scroller);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 停止图片轮播
     */
    boolean stopAutoScroll() {
        // Nulling after cancel lets startAutoScroll build a fresh Timer, since a cancelled one
        // cannot be scheduled again. The return value tells onDetachedFromWindow whether to resume
        // later.
        if (timer != null) {
            timer.cancel();
            timer = null;
            return true;
        } else
            return false;
    }

    public final void setImages(List imgs) {
        // Clearing first means a null list still empties the banner, and a new list never adds to
        // old indicators.
        clearAll();
        if (imgs != null) {
            // 数据装载viewpager
            images.clear();
            images.addAll(imgs);
            adapter.setItems(images);
            adapter.notifyDataSetChanged();

            indicatorViews = new ImageView[images.size()];
            for (int i = 0; i < indicatorViews.length; i++) {
                indicatorView = new ImageView(context);
                android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every dot has a 5 px left margin. The right margin is 5 px, except 15 px on the
                // last dot.
                if (i == indicatorViews.length - 1) {
                    params.setMargins(5, 0, 15, 0);
                } else {
                    params.setMargins(5, 0, 5, 0);
                }
                indicatorView.setLayoutParams(params);
                if (i == 0)
                    indicatorView.setBackgroundResource(R.drawable.page_indicator_focus);
                else
                    indicatorView.setBackgroundResource(R.drawable.page_indicator_unfocus);
                indicatorViews[i] = indicatorView;
                indicatorContainer.addView(indicatorViews[i]);
            }
        }
    }

    /**
     * 开始图片轮播
     */
    public final boolean startAutoScroll() {
        // Schedules the first tick after 5000 ms, then one every 5000 ms. Returns false if a timer
        // already exists.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new MainMarqueeTask(this), 5000, 5000);
            return true;
        } else
            return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only when detach had stopped a running timer. The flag is reset so a later
        // attach does not restart it again.
        if (resumeOnAttach) {
            resumeOnAttach = false;
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps the timer from ticking while the view is off the window. The result
        // records whether to resume.
        resumeOnAttach = stopAutoScroll();
        super.onDetachedFromWindow();
    }

    /**
     * 销毁图片轮播
     */
    public final void clearAll() {
        // Leaves any running timer alone. It only empties the image list, the pager's child views
        // and the indicators.
        if (images != null) {
            images.clear();
        }
        viewPager.removeAllViews();
        indicatorContainer.removeAllViews();
    }
}
