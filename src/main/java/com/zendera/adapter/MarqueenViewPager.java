/*
 * PagerAdapter that serves the View objects in items as its pages, using each view as its own key.
 * Each page gets a MarqueenClickListener with its position when it is created.
 */
package com.zendera.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MarqueenViewPager extends PagerAdapter {
    Context context;
    public List items = new ArrayList();

    public MarqueenViewPager(Context context2) {
        this.context = context2;
    }

    public final void setItems(List items2) {
        // Keeps the caller's list by reference rather than copying it, then calls
        // notifyDataSetChanged so the pager rebuilds from the new list.
        this.items = items2;
        super.notifyDataSetChanged();
    }

    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.items.get(position));
    }

    public int getCount() {
        return this.items.size();
    }

    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.items.get(position));
        ((View) this.items.get(position)).setOnClickListener(new MarqueenClickListener(this, position));
        return this.items.get(position);
    }

    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
