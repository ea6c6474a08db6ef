/*
 * Moves the product pager back one page unless the adapter's currentPage is already 0; from page 2
 * it requests page 1.
 */
package com.zendera.adapter;

import android.view.View;

final class PrevPageClickListener implements View.OnClickListener {

  final ProductIntroAdapter owner;
  private final IntroHolder holder;

  PrevPageClickListener(ProductIntroAdapter profductIntroAdapter, IntroHolder holder) {
    this.owner = profductIntroAdapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    if (owner.currentPage > 0) {
      int newPage = owner.currentPage - 1;

      holder.pager.setCurrentItem(newPage);
    }
  }
}
