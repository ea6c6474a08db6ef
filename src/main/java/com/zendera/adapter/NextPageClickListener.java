/*
 * Moves the product pager forward one page while the adapter's currentPage is below the tag count.
 */
package com.zendera.adapter;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {

  final ProductIntroAdapter owner;
  private final IntroHolder holder;

  NextPageClickListener(ProductIntroAdapter profductIntroAdapter, IntroHolder holder) {
    this.owner = profductIntroAdapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    if (owner.product != null) {
      int count = owner.product.getTags().size();
      // currentPage is kept by PageChangeListener; with 3 tags and currentPage 1 this requests
      // page 2.
      if (owner.currentPage < count) {
        int newPage = owner.currentPage + 1;
        holder.pager.setCurrentItem(newPage);
      }
    }
  }
}
