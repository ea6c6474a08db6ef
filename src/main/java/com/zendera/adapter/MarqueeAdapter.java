/*
 * Pager adapter for marquee pages that uses each stored View as its own page key and matches pages
 * by identity. Each page created gets a MarqueeClickListener with its position. State saving does
 * nothing: saveState returns null and restoreState ignores what it is given.
 */
package com.zendera.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MarqueeAdapter extends PagerAdapter {
    Context context;
    private ArrayList items = new ArrayList();

    public MarqueeAdapter(Context context2) {
        this.context = context2;
    }

    public final void setItems(ArrayList items2) {
        this.items.clear();
        // Element references are copied into the private list, so later changes to the caller's
        // list do not reach the pager.
        this.items.addAll(items2);
    }

    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.items.get(position));
    }

    public void finishUpdate(View container) {
    }

    public int getCount() {
        return this.items.size();
    }

    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * Any View can serve as a page here, since only View methods are used on it.
     */
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.items.get(position));
        ((View) this.items.get(position)).setOnClickListener(new MarqueeClickListener(this, position));
        return this.items.get(position);
    }

    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    public void startUpdate(View container) {
    }
}
