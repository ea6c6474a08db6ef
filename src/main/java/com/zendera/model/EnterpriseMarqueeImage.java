/*
 * Compound view that shows a list of images in a ViewPager, with one dot indicator per image, and
 * switches pages on a java.util.Timer. initView inflates the layout and hands this view to its
 * page listener, touch listener and handler. setImages loads the data and builds the indicators.
 * startAutoScroll and stopAutoScroll create and cancel the timer; clearAll stops it and empties
 * the pager and indicators. setScrollDuration swaps the pager's internal scroller by reflection to
 * change page transition speed.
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

import com.zendera.adapter.MarqueenViewPager;
import com.obtevo.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;

public class EnterpriseMarqueeImage extends LinearLayout {

    ViewPager viewPager;
    // 图片播放器装载图片的数组
    ArrayList images = new ArrayList();
    ImageView[] indicatorViews;
    private ViewGroup indicatorContainer;
    // 滑动指示器
    private ImageView indicatorView;
    private MarqueenViewPager adapter;
    // 图片播放器定时切换定时器
    private Timer timer = null;
    // 图片播放器当前图片下标
    public int position = 0;
    Handler handler;
    private AdjustableScroller scroller = null;
    private Context context;

    public EnterpriseMarqueeImage(Context context) {

        super(context);
        initView(context);
    }

    public EnterpriseMarqueeImage(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.enterprise_marquee_image, this);

        viewPager = (ViewPager) findViewById(R.id.marquee_image_viewpager);
        indicatorContainer = (ViewGroup) findViewById(R.id.marquee_image_bottomviewgroup);
        viewPager
                .setOnPageChangeListener(new EnterpriseMarqueePageListener(this));
        viewPager.setOnTouchListener(new EnterpriseMarqueeTouchListener(this));
        adapter = new MarqueenViewPager(context);
        viewPager.setAdapter(adapter);
        handler = new EnterpriseMarqueeHandler(this);
    }

    /**
     * The first call replaces ViewPager's private mScroller field with an AdjustableScroller on an
     * accelerating curve; later calls only change its duration. Any reflection failure is ignored,
     * and the default scroller stays.
     */
    public final void setScrollDuration(int duration) {

        try {

            if (scroller != null) {
                scroller.setDuration(duration);
            } else {

                Field scrollerField = null;
                scrollerField = ViewPager.class.getDeclaredField("mScroller");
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
     * Copies the list into images before handing it to the adapter. Then adds one indicator per
     * image, with the first marked as focused. A null list leaves everything unchanged. Existing
     * indicators are not removed here; clearAll is what empties the container.
     */
    public final void setImages(ArrayList imgs) {

        if (imgs != null) {
            // 数据装载viewpager
            images.clear();
            images.addAll(imgs);
            adapter.setItems(images);
            adapter.notifyDataSetChanged();

            indicatorViews = new ImageView[images.size()];
            for (int i = 0; i < indicatorViews.length; i++) {
                indicatorView = new ImageView(context);
                android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 0, 5, 0);
                indicatorView.setLayoutParams(params);
                if (i == 0)
                    indicatorView
                            .setBackgroundResource(R.drawable.page_indicator_focus);
                else
                    indicatorView
                            .setBackgroundResource(R.drawable.page_indicator_unfocus);
                indicatorViews[i] = indicatorView;
                indicatorContainer.addView(indicatorViews[i]);
            }
        } else
            return;

    }

    /**
     * 开始图片轮播
     */
    public final boolean startAutoScroll() {

        // The first tick comes after 5000 ms, then one every 5000 ms on the timer's own thread.
        // Returns false, without rescheduling, when a timer already exists.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new EnterpriseMarqueeTask(this), 5000, 5000);
            return true;
        } else
            return false;
    }

    /**
     * 停止图片轮播
     */
    public final boolean stopAutoScroll() {

        // A cancelled Timer cannot be scheduled again, so the field is nulled to let
        // startAutoScroll create a new one. The result tells whether one was running.
        if (timer != null) {
            timer.cancel();
            timer = null;
            return true;
        } else
            return false;
    }

    /**
     * 销毁图片轮播
     */
    public final void clearAll() {

        // Stops the timer before emptying the image list, the pager's child views and the
        // indicators.
        stopAutoScroll();
        if (images != null) {

            images.clear();
        }
        viewPager.removeAllViews();
        indicatorContainer.removeAllViews();
    }
}
