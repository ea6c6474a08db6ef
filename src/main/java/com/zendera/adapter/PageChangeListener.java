/*
 * Keeps the adapter's currentPage in step with the product pager so the previous and next buttons
 * step from the page being shown.
 */
package com.zendera.adapter;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

  final ProductIntroAdapter owner;

  PageChangeListener(ProductIntroAdapter profductIntroAdapter) {
    this.owner = profductIntroAdapter;
  }

  // 当滑动状态改变时调用 arg0 ==1的时辰默示正在滑动 ， arg0==2的时辰默示滑动完毕了 ， arg0==0的时辰默示什么都没做
  @Override
  public void onPageScrollStateChanged(int arg0) {

  }

  // 当当前页面被滑动时调用 arg0 :当前页面，及你点击滑动的页面 arg1:当前页面偏移的百分比 arg2:当前页面偏移的像素位置
  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {
    // Updated on every scroll callback rather than in onPageSelected, so the value tracks the page
    // during a drag too.
    owner.currentPage = arg0;
  }

  @Override
  public void onPageSelected(int arg0) {
  }
}
