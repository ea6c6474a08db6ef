/*
 * Loads and posts product comments. loadComments and submitComment each run a task on a new
 * thread, and replies come back through the ItemCallback methods, which keep the reply in result
 * and message the handler. getComments parses entries from that stored reply, so it only has data
 * after a success.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.ExtraDataBean;
import com.zendera.callback.ItemCallback;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;

import java.util.ArrayList;

public final class ProductCommentControl extends BaseControl implements ItemCallback {
	int count = 0;

	private Handler handler = null;

	public ProductCommentControl(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		netClient.setCallback(this);
	}

	/**
	 * 读取产品评论内容
	 */
	public final ArrayList getComments(int index) {
		
		return JsonParser.parseTopicComments(result, index);
	}

	@Override
	public final void insertItem(int rid, ExtraDataBean data) {

		Logger.info("ProductCommentControl", "start onSucces()");
		if (data != null) {
			result = data;
			// A reply whose id is 2 first clears the stored subjects from the database.
			switch (result.getId()) {
			case 2:
				dbHelper.clearSubjects();
				break;
			}
			Logger.verbose("ProductCommentControl", "code = " + (data.getId()));

			Message msg = handler.obtainMessage();
			// arg1 tells the handler which request answered: 0 for 100075 and 1 for 100185. arg2
			// carries the reply id, and what is always 100071.
			switch (rid) {
			case 100075:
				msg.arg1 = 0;
				break;
			case 100185:
				msg.arg1 = 1;
			}
			msg.arg2 = data.getId();
			msg.what = 100071;
			handler.sendMessage(msg);
		} else {
			// A null reply becomes a failure, sent as 100073 with a fixed error text.
			setItemName(0, "\u6570\u636e\u5f02\u5e38\uff01");
		}
	}

	@Override
	public final void updateItemRange(int rid, ExtraDataBean data, int startAt, int nItem) {

	}

	@Override
	public final void setItemName(int rid, String data) {
		Logger.info("ProductCommentControl", "start onFail(....)");

		Message msg = handler.obtainMessage();
		msg.what = 100073;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	public final void loadComments(String timestamp) {
		new Thread(new SubjectPageTask(this,timestamp)).start();
	}

	public final void submitComment(String content) {
		new Thread(new NewSubjectPageTask(this,content)).start();
	}
}
