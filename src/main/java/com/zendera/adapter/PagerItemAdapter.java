/*
 * Serves the product image pages prebuilt in the adapter's pageViews list; each position maps to
 * one fixed view, added to the pager on instantiate and removed on destroy.
 */
package com.zendera.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class PagerItemAdapter extends PagerAdapter {
  final ProductIntroAdapter owner;

  PagerItemAdapter(ProductIntroAdapter profductIntroAdapter) {
    this.owner = profductIntroAdapter;
  }

  @Override
  public void destroyItem(View arg0, int arg1, Object arg2) {
    ((ViewPager) arg0).removeView((View) owner.pageViews.get(arg1));
  }

  // 这里返回的是图片数组的长度
  @Override
  public int getCount() {
    return owner.pageViews.size();
  }

  @Override
  public Object instantiateItem(View arg0, int arg1) {
    ((ViewPager) arg0).addView((View) owner.pageViews.get(arg1));
    // The page view itself is returned as the key, which isViewFromObject relies on.
    return owner.pageViews.get(arg1);
  }

  @Override
  public boolean isViewFromObject(View arg0, Object arg1) {
    // Matches only because instantiateItem uses the view as its own key.
    return arg0 == arg1;
  }

}
