/*
 * Keeps the title and count views of a divider row that ProductIntroAdapter inflates, along with
 * that adapter.
 */
package com.zendera.adapter;

import android.widget.TextView;

final class DividerHolder {

  TextView                titleView;
  TextView                countView;

  final ProductIntroAdapter owner;

  DividerHolder(ProductIntroAdapter profductIntroAdapter) {
    this.owner = profductIntroAdapter;
  }

}
