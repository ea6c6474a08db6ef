/*
 * Keeps the views of the product header row: the image pager with its previous and next buttons,
 * the like controls, name and description. The page button listeners reach the pager through this
 * holder.
 */
package com.zendera.adapter;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class IntroHolder {

  ViewPager               pager;
  ImageView               leftButton;
  ImageView               rightButton;
  ImageView               likeButton;
  TextView                likeCountView;
  TextView                nameView;
  TextView                descView;
  LinearLayout            likeLayout;

  final ProductIntroAdapter owner;

  IntroHolder(ProductIntroAdapter profductIntroAdapter) {
    this.owner = profductIntroAdapter;
  }

}
