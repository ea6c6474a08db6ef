/*
 * PagerAdapter whose pages are the View objects in items themselves. instantiateItem adds the
 * stored view to the pager and returns it as the page key, isViewFromObject matches by identity,
 * and destroyItem removes that same view. setItems empties the adapter's own list and copies the
 * new references in.
 */
package com.zendera.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class MainImgAdapter extends PagerAdapter {
    Context context;
    public List items = new ArrayList();

    public MainImgAdapter(Context context2) {
        this.context = context2;
    }

    public final void setItems(List items2) {
        this.items.clear();
        this.items.addAll(items2);
    }

    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.items.get(position));
    }

    public int getCount() {
        return this.items.size();
    }

    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    public Object instantiateItem(View container, int position) {
        // Every item must be an ImageView, or the cast below fails. A fresh MainImgClickListener
        // carrying the position is attached each time the page is created.
        View view = (View) this.items.get(position);
        ((ViewPager) container).addView((View) this.items.get(position));
        ((ImageView) view).setOnClickListener(new MainImgClickListener(this, position));
        return this.items.get(position);
    }

    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
