/*
 * Opens the message detail screen for a clicked friend row. It reads the UserInfoBean at the group
 * and child positions, then passes its id, a display name and its email field as the friend_icon
 * extra.
 */
package com.zendera.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.zendera.bean.PageBean;
import com.zendera.bean.UserInfoBean;

//点击子列表响应
final class MyFriendsChildClickListener implements ExpandableListView.OnChildClickListener {

    final MyFriendsActivity activity;

    MyFriendsChildClickListener(MyFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        
        //获取好友名称
        String name = ((UserInfoBean) ((PageBean) activity.mGroups.get(groupPosition)).getItems().get(childPosition)).getAvatar();
        String nickname = "";

        // An empty value or the literal "null" falls back to the phone field. For example, avatar
        // "null" with phone "555" gives nickname "555".
        if (!name.equals("") && !name.equals("null")) {
            nickname = name;
        } else {
            nickname = ((UserInfoBean) ((PageBean) activity.mGroups.get(groupPosition)).getItems().get(childPosition)).getPhone();
        }

        Intent intent = new Intent();
        // list_position -1 is sent for every child click.
        intent.putExtra("list_position", -1);
        intent.putExtra("friend_id", ((UserInfoBean) ((PageBean) activity.mGroups.get(groupPosition)).getItems().get(childPosition)).getId());
        intent.putExtra("friend_name", nickname);
        intent.putExtra("friend_icon", ((UserInfoBean) ((PageBean) activity.mGroups.get(groupPosition)).getItems().get(childPosition)).getEmail());
        intent.setClass(activity, MyMessageDetailActivity.class);

        activity.startActivity(intent);
        
        // Returning true marks the click as handled.
        return true;
    }
}
