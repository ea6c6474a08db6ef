/*
 * PagerAdapter that shows the View objects in items as pages with no click handling. Each view is
 * added to the pager when created, removed when destroyed, and identified by identity. setItems
 * adopts the caller's list by reference and notifies the pager.
 */
package com.zendera.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ProductPageViewAdapter extends PagerAdapter {
    Context context;
    public List items = new ArrayList();

    public ProductPageViewAdapter(Context context2) {
        this.context = context2;
    }

    public final void setItems(List items2) {
        this.items = items2;
        notifyDataSetChanged();
    }

    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.items.get(position));
    }

    public int getCount() {
        return this.items.size();
    }

    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.items.get(position));
        return this.items.get(position);
    }

    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
