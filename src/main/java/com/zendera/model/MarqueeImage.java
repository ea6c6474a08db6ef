/*
 * Image carousel: init inflates marquee_image into this LinearLayout, binds its ViewPager to a
 * MarqueeAdapter, and attaches a MarqueePageListener and a MarqueeHandler, each given this view.
 * setItems copies the images into the list the adapter is given and keeps the ads list alongside.
 * It builds one dot ImageView per image in the bottom container and puts the first ad's getPrice()
 * value in proName. initSlowScroll puts an AdjustableScroller with setDuration(700) into the pager
 * by reflection, and clear empties the image list and both view groups.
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
import android.widget.TextView;

import com.zendera.adapter.MarqueeAdapter;
import com.zendera.bean.ProductDetailBean;
import com.obtevo.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;

public class MarqueeImage extends LinearLayout {

    private Context context;

    ViewPager viewPager;

    private ViewGroup indicatorContainer;

    ImageView[] indicators; //下面的点集合

    private ImageView indicator;

    TextView proName;

    /**
     * Handed to the adapter on each setItems call; it is refilled in place with clear and addAll
     * rather than replaced.
     */
    ArrayList images = new ArrayList();

    /**
     * Kept by reference and read by index alongside images; this class reads only element 0.
     */
    ArrayList ads;

    private MarqueeAdapter adapter;

    private Handler handler;

    private Timer timer = null;

    public int currentPage = 0;

    private AdjustableScroller scroller = null;

    public MarqueeImage(Context context) {
        super(context);
        init(context);
    }

    public MarqueeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.marquee_image, this);
        viewPager = (ViewPager) findViewById(R.id.marquee_image_viewpager);
        indicatorContainer = (ViewGroup) findViewById(R.id.marquee_image_bottomviewgroup);
        proName = (TextView) findViewById(R.id.marquee_pro_name);
        viewPager.setOnPageChangeListener(new MarqueePageListener(this));
        adapter = new MarqueeAdapter(context);
        viewPager.setAdapter(adapter);
        handler = new MarqueeHandler(this);
    }

    /**
     * 根据条件初始化慢速滑动
     */
    public final void initSlowScroll() {
        try {
            // The scroller built on the first call is kept, so later calls only set its duration
            // again.
            if (scroller != null) {
                scroller.setDuration(700);
            } else {
                Field mScroller;
                // mScroller is private to ViewPager; if this lookup or the set below throws, the
                // empty catch leaves the pager's own scroller in use.
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                scroller = new AdjustableScroller(viewPager.getContext(), new AccelerateInterpolator());
                scroller.setDuration(700);
                mScroller.set(viewPager, scroller);
            }
        } catch (Exception e) { }
    }

    public final void setItems(ArrayList imageList, ArrayList adsList) {
        // A null imageList changes nothing; an empty one empties images and builds no dots.
        if (imageList != null) {
            images.clear();
            images.addAll(imageList);
            ads = adsList;
            adapter.setItems(images);
            adapter.notifyDataSetChanged();

            // Dots are appended to whatever indicatorContainer already holds; clear() is what
            // removes earlier ones.
            indicators = new ImageView[images.size()];
            for (int i = 0; i < indicators.length; i++) {
                indicator = new ImageView(context);
                LayoutParams params = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // With three images, dots 0 and 1 get margins (5,0,5,0) in pixels and the last dot
                // gets (5,0,15,0).
                if (i == (indicators.length - 1)) {
                    params.setMargins(5, 0, 15, 0);
                } else {
                    params.setMargins(5, 0, 5, 0);
                }
                indicator.setLayoutParams(params);
                if (i == 0) {
                    // Whenever imageList is non-empty, ads must be non-null with a
                    // ProductDetailBean at index 0, or get or the cast throws.
                    proName.setText(((ProductDetailBean) ads.get(i)).getPrice());
                    indicator.setBackgroundResource(R.drawable.page_indicator_focus);
                } else {
                    indicator.setBackgroundResource(R.drawable.page_indicator_unfocus);
                }
                indicators[i] = indicator;
                indicatorContainer.addView(indicators[i]);
            }
        }
    }

    public final void clear() {
        if (images != null) {
            images.clear();
        }
        // Removes the pager's page views and every dot; the adapter is not notified here.
        viewPager.removeAllViews();
        indicatorContainer.removeAllViews();
    }
}
