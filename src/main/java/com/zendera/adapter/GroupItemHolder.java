/*
 * Caches the views of one comment row for ProductIntroAdapter; both comment sections there fill it
 * once per inflated row, store it in the tag, and hide the like, recovery and comment views on
 * every bind.
 */
package com.zendera.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class GroupItemHolder {

  ImageView    iconView;
  TextView     nameView;
  TextView     timeView;
  TextView     contentView;
  ImageView    dividerView;

  LinearLayout commentLayout;
  LinearLayout likeLayout;
  ImageView    likeImage;
  TextView     likeCountView;
  TextView     recoveryView;
  
  RelativeLayout commentRelLayout;
  final ProductIntroAdapter owner;

  GroupItemHolder(ProductIntroAdapter profductIntroAdapter) {
    this.owner = profductIntroAdapter;
  }

}
