/*
 * Toggles a friends group on the activity's expandable list when the expand-group broadcast
 * arrives. The group position and its current state are read from the intent.
 */
package com.zendera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendera.util.Logger;

//父列表展开广播接受
final class MyFriendsGroupToggleReceiver extends BroadcastReceiver {
    final MyFriendsActivity activity;

    MyFriendsGroupToggleReceiver(MyFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // toString is called on getAction(), so a broadcast without an action throws.
        String action = intent.getAction().toString();
        Logger.info("MyFriendsActivity", "接收到广播 = " + action);

        if (action.equals(MyFriendsActivity.ACTION_EXPAND_GROUP)) {

            //是否展开
            int position = intent.getIntExtra("group_position", 0);

            // is_expand gives the current state: true collapses the group and false expands it.
            if (intent.getBooleanExtra("is_expand", true)) {
                activity.expandList.collapseGroup(position);
            } else {
                activity.expandList.expandGroup(position);
            }
        }
    }
}
