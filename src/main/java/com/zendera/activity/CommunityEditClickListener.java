/*
 * Handles the edit button of ProductCommunityActivity by checking the session before opening
 * EditTieActivity.
 */
package com.zendera.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zendera.config.SessionState;

final class CommunityEditClickListener implements View.OnClickListener {
	final ProductCommunityActivity activity;

	CommunityEditClickListener(ProductCommunityActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// A SessionState.userId of -1 is treated as not logged in: a toast is shown,
		// UserLoginActivity opens with a "from" extra of 4, and the community activity finishes.
		if (SessionState.userId == -1) {
			Toast.makeText(activity, "请先登录!", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra("from", 4);
			intent.setClass(activity, UserLoginActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else {
			Intent editIntent = new Intent();
			editIntent.setClass(activity, EditTieActivity.class);
			activity.startActivity(editIntent);
		}
	}
}
