/*
 * Caches the icon, name and notice views of one friend row, so FriendGroupAdapter can rebind a
 * recycled row without looking them up again.
 */
package com.zendera.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendChildHolder {

  ImageView    iconView;
  TextView     nameView;
  TextView     notifView;

  final FriendGroupAdapter owner;

  FriendChildHolder(FriendGroupAdapter friendGroupAdapter) {
    this.owner = friendGroupAdapter;
  }

}
