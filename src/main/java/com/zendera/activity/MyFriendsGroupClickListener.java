/*
 * Opens message detail for a clicked group header. The PageBean's pageIndex becomes friend_id and
 * its url becomes friend_icon. Its name becomes friend_name, or its date when the name is empty or
 * "null", and the from extra is set to 13.
 */
package com.zendera.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.zendera.bean.PageBean;

//点击父列表响应
final class MyFriendsGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final MyFriendsActivity activity;

    MyFriendsGroupClickListener(MyFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        
        //获取好友名称
        String name = ((PageBean) activity.mGroups.get(groupPosition)).getName();
        String nickname = "";

        if (!name.equals("") && !name.equals("null")) {
            nickname = name;
        } else {
            nickname = ((PageBean) activity.mGroups.get(groupPosition)).getDate();
        }

        Intent intent = new Intent();
        intent.putExtra("from", 13);
        intent.putExtra("friend_id", ((PageBean) activity.mGroups.get(groupPosition)).getPageIndex());
        intent.putExtra("friend_name", nickname);
        intent.putExtra("friend_icon", ((PageBean) activity.mGroups.get(groupPosition)).getUrl());
        intent.setClass(activity, MyMessageDetailActivity.class);

        activity.startActivity(intent);
        
        // Returning true consumes the click, so the ExpandableListView does not expand or collapse
        // the group itself.
        return true;
    }
}
