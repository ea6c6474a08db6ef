/*
 * Click handler for a friend group header: when the group has items it broadcasts
 * MyFriendsActivity.ACTION_EXPAND_GROUP with the group position and the expanded state captured at
 * bind time, leaving the expand or collapse to the receiver.
 */
package com.zendera.adapter;

import android.content.Intent;
import android.view.View;

import com.zendera.activity.MyFriendsActivity;

final class GroupClickListener implements View.OnClickListener {
  final FriendGroupAdapter owner;
  private final int        groupPosition;
  private final boolean    expanded;

  GroupClickListener(FriendGroupAdapter friendGroupAdapter, int groupPosition, boolean expanded) {
    this.owner = friendGroupAdapter;
    this.groupPosition = groupPosition;
    this.expanded = expanded;
  }

  @Override
  public void onClick(View v) {
    // Rechecks the live group list at click time, so a group emptied since binding sends nothing.
    if (((com.zendera.bean.PageBean) owner.groups.get(groupPosition)).getItems().size() > 0) {
      // 发出展开的广播
      Intent intent = new Intent(MyFriendsActivity.ACTION_EXPAND_GROUP);
      intent.putExtra("group_position", groupPosition);
      intent.putExtra("is_expand", expanded);
      owner.context.sendBroadcast(intent);
    }
  }

}
