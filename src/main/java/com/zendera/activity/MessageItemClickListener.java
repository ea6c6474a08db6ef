/*
 * Opens MyMessageDetailActivity for a tapped message row of MyMessageActivity, passing the row's
 * position, user id, display name and the value used as its icon.
 */
package com.zendera.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zendera.bean.ProfileBean;
import com.zendera.util.Logger;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final MyMessageActivity activity;

	MessageItemClickListener(MyMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's badge is hidden before the detail screen starts.
		activity.messageAdapter.hideBadge(position);
		String name;
		// The name is used unless it is null or the literal text "null"; otherwise the phone
		// number is shown instead.
		if(((ProfileBean) activity.messages.get(position)).getName() != null && !((ProfileBean) activity.messages.get(position)).getName().equals("null"))
			 name = ((ProfileBean) activity.messages.get(position)).getName();
		else
			name = ((ProfileBean) activity.messages.get(position)).getPhone();
		// The icon extra is taken from getGender.
		String icon = ((ProfileBean) activity.messages.get(position)).getGender();
		Logger.info("MyMessageActivity", "name = " + name);
		Intent datailIntent = new Intent();
		datailIntent.putExtra("list_position", position);
		datailIntent.putExtra("friend_id", ((ProfileBean) activity.messages.get(position)).getUserId());
		datailIntent.putExtra("friend_name", name);
		datailIntent.putExtra("friend_icon", icon);
		datailIntent.setClass(activity, MyMessageDetailActivity.class);
		activity.startActivity(datailIntent);
	}
}
