/*
 * Holds the views of one comment row for reuse; items starts as an empty list, so image views can
 * be added to it straight away.
 */
package com.zendera.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class CommentViewHolder {

  public CommentViewHolder(){
    items = new ArrayList<ImageView>();
  }

  ImageView    avatarView;
  TextView     nameView;
  TextView     timeView;
  TextView     countView;
  List<ImageView>  items;

}
