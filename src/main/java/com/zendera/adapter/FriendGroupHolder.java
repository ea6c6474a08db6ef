/*
 * Holds the seven subviews of a friend group header plus the adapter that made it;
 * FriendGroupAdapter fills a new one on every group bind and does not put it in the row's tag.
 */
package com.zendera.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FriendGroupHolder {

  ImageView           iconView;
  TextView            nameView;
  ImageView           expandIcon;
  LinearLayout        clickLayout;
  TextView            renMaiView;
  ImageView           dividerView;
  TextView            recommendView;

  final FriendGroupAdapter owner;

  FriendGroupHolder(FriendGroupAdapter friendGroupAdapter) {
    this.owner = friendGroupAdapter;
  }

}
