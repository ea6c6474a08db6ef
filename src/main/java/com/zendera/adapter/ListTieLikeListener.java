/*
 * Handles a like tap on a general-list post. A userId of -1 counts as signed out: a short toast
 * asks the user to log in, and UserLoginActivity opens with "from" set to 4. Otherwise
 * likeHandler.uploadTieInfo receives the post id from generalTies, the user id, the index and a
 * final 2, the same type code that the general detail listeners send.
 */
package com.zendera.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zendera.activity.UserLoginActivity;
import com.zendera.bean.ProductDetailBean;
import com.zendera.config.SessionState;

final class ListTieLikeListener implements android.view.View.OnClickListener {

	final TieListAdapter adapter;
	private final int position;
	
	ListTieLikeListener(TieListAdapter adapter, int i) {
		super();
		this.adapter = adapter;
		this.position = i;
	}
	
	@Override
	public void onClick(View v) {
		if(SessionState.userId == -1) {
		    Toast toast = Toast.makeText(adapter.context, "请先登录!", Toast.LENGTH_SHORT);
		    toast.show();
		    
		    Intent intent = new Intent();
		    intent.putExtra("from", 4);
		    intent.setClass(adapter.context, UserLoginActivity.class);
		    adapter.context.startActivity(intent);
		} else {
			adapter.likeHandler.uploadTieInfo(((ProductDetailBean) adapter.generalTies.get(position)).getId(), 0, SessionState.userId, 1, position, 2);
		}
	}
}
