/*
 * Feeds an expandable list in which each group is a PageBean from groups and each child is a
 * UserInfoBean from that bean's item list. Child rows are recycled through a FriendChildHolder
 * kept in the view tag. Group rows reuse the inflated view but look up every subview again into a
 * new FriendGroupHolder on each call. Each group row's click area gets a GroupClickListener that
 * reads groups and context from this adapter and broadcasts an expand request rather than
 * expanding the group itself.
 */
package com.zendera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendera.bean.PageBean;
import com.zendera.bean.UserInfoBean;
import com.zendera.util.ImageLoaderHelper;
import com.obtevo.R;

import java.util.List;

/**
 * 好友分组列表的适配器
 */

public final class FriendGroupAdapter extends BaseExpandableListAdapter {

  private LayoutInflater inflater            = null;

  Context                context;

  /**
   * Raw list whose elements are cast to PageBean, and whose items are cast to UserInfoBean when
   * children are bound.
   */
  List                   groups;

  public FriendGroupAdapter(Context context, List pageBeans) {
    this.context = context;
    groups = pageBeans;
    // Obtained once here and shared by every child and group inflate.
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    // Expects a non-null item list; getChildrenCount reports 0 for a null list, so the list view
    // asks for no children in that case.
    return ((PageBean) groups.get(groupPosition)).getItems().get(childPosition);
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // Ids are only the index inside the group, so the same id repeats across groups; hasStableIds
    // returns false to match.
    return childPosition;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    final UserInfoBean pageBean = (UserInfoBean) getChild(groupPosition, childPosition);
    FriendChildHolder holder;
    // A recycled row carries its holder in the tag, which is stored again at the end of every
    // call.
    if (convertView != null) {
      holder = (FriendChildHolder) convertView.getTag();
    } else {
    	holder = new FriendChildHolder(this);
      convertView = inflater.inflate(R.layout.my_friends_item, null);
      holder.notifView = (TextView) convertView.findViewById(R.id.friend_item_notif);
      holder.iconView = (ImageView) convertView.findViewById(R.id.friends_item_icon);
      holder.nameView = (TextView) convertView.findViewById(R.id.friend_item_name);
    }
    // Hidden on every bind, so a reused row never keeps a visible notice.
    holder.notifView.setVisibility(View.INVISIBLE);
    // 头像地址。。。
    String icon = pageBean.getEmail();
    // Only a non-null value starts a load, with default_icon as placeholder; with null the view
    // keeps whatever image it last showed.
    if (icon != null) {
      ImageLoaderHelper.displayImage(icon, holder.iconView, R.drawable.default_icon);
    }
    String name = pageBean.getAvatar();
    // Empty text and the literal text "null" both count as no name and fall back to getPhone().
    if (name.equals("null")||name.equals("")) {
      holder.nameView.setText(pageBean.getPhone());
    } else {
      holder.nameView.setText(name);
    }

    // Re-stores the same holder for recycled rows and attaches the new one to freshly inflated
    // rows.
    convertView.setTag(holder);

    return convertView;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // A null item list counts as zero children, so such a group cannot be expanded into rows.
    return ((PageBean) groups.get(groupPosition)).getItems() == null ? 0 : ((PageBean) groups.get(groupPosition)).getItems().size();
  }

  @Override
  public Object getGroup(int groupPosition) {
    return groups.get(groupPosition);
  }

  @Override
  public int getGroupCount() {
    return groups.size();
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

    // A new holder is made on every call and all seven subviews are found again, whether
    // convertView is recycled or not; nothing is stored in the tag.
    FriendGroupHolder holder = new FriendGroupHolder(this);
    if (convertView == null) {

      convertView = inflater.inflate(R.layout.my_friends_group_item, null);

    }
    holder.iconView = (ImageView) convertView.findViewById(R.id.friends_item_group_icon);
    holder.nameView = (TextView) convertView.findViewById(R.id.friend_item_group_name);
    holder.expandIcon = (ImageView) convertView.findViewById(R.id.expand_iv);
    holder.renMaiView = (TextView) convertView.findViewById(R.id.fri_ren_mai);
    holder.clickLayout = (LinearLayout) convertView.findViewById(R.id.image_click_layout);
    holder.dividerView = (ImageView) convertView.findViewById(R.id.fri_divider);
    holder.recommendView = (TextView) convertView.findViewById(R.id.is_recomment);

    String url = ((PageBean) groups.get(groupPosition)).getUrl();
    // With no URL, any pending load into the reused icon view is cancelled before the default is
    // set, so a late download cannot replace it.
    if (url != null) {
      ImageLoaderHelper.displayImage(url, holder.iconView, R.drawable.default_icon);
    } else {
      ImageLoaderHelper.getImageLoader().cancelDisplayTask(holder.iconView);
      holder.iconView.setImageResource(R.drawable.default_icon);
    }
    String name = ((PageBean) groups.get(groupPosition)).getName();
    // Empty or literal "null" names fall back to getDate() as the label.
    if (name.equals("") || name.equals("null")) {
      name = ((PageBean) groups.get(groupPosition)).getDate();
    }
    // recommendView shows only when getTotal() is exactly 1 and is gone for any other value.
    if (((PageBean) groups.get(groupPosition)).getTotal() == 1) {
      holder.recommendView.setVisibility(View.VISIBLE);
    } else {
      holder.recommendView.setVisibility(View.GONE);
    }
    holder.nameView.setText(name);

    // A group with items turns on clicks and shows the expand icon, click area, renMai and divider
    // views; the else branch only turns clicks off and leaves those four views' visibility as the
    // layout or an earlier bind set it.
    if (((PageBean) groups.get(groupPosition)).getItems().size() > 0) {
      holder.clickLayout.setClickable(true);
      holder.expandIcon.setVisibility(View.VISIBLE);
      holder.clickLayout.setVisibility(View.VISIBLE);
      holder.renMaiView.setVisibility(View.VISIBLE);
      holder.dividerView.setVisibility(View.VISIBLE);
    } else {
      holder.clickLayout.setClickable(false);
    }

    // The icon follows the expanded state passed in by the list for this bind.
    if (isExpanded) {
      holder.expandIcon.setImageResource(R.drawable.is_expand);
    } else {
      holder.expandIcon.setImageResource(R.drawable.un_expand);
    }

    // The listener keeps the position and expanded state as of this bind; each call installs a
    // fresh listener.
    holder.clickLayout.setOnClickListener(new GroupClickListener(this, groupPosition, isExpanded));
    return convertView;
  }

  @Override
  public boolean hasStableIds() {
    // Ids are plain positions, so they are not stable across data changes.
    return false;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }
}
