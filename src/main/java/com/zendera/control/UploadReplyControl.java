/*
 * Posts a reply to a subject or a comment and reports the outcome to a UI Handler. submitReply
 * runs an UploadReplyTask on a new thread. insertItem posts the code it received, with the reply's
 * id in arg2 and the commentId field in arg1. Errors post 100142 with the text or a default
 * network message.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.ExtraDataBean;
import com.zendera.callback.ItemCallback;
import com.zendera.util.Logger;

/**
 * 
 * 回复主题或者评论（包括回复回复）
 * 
 */
public final class UploadReplyControl extends BaseControl implements ItemCallback {

	private Context context;

	private Handler handler;

	/**
	 * Starts at -1 and is changed only by UploadReplyTask on a type 2 reply. Every success message
	 * carries its current value in arg1.
	 */
	int commentId = -1;

	public UploadReplyControl(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		netClient.setCallback(this);

	}

	@Override
	public final void insertItem(int code, ExtraDataBean result) {
		int i = result.getId();
		Logger.warn("UploadCommentOrReplyControl", "code = " + i);
		Message message = handler.obtainMessage();
		message.arg1 = commentId;
		message.arg2 = i;
		message.what = code;
		handler.sendMessage(message);
	}

	@Override
	public final void updateItemRange(int code, ExtraDataBean result, int start,
			int range) {
		
	}

	@Override
	public final void setItemName(int code, String string) {
		Message message = handler.obtainMessage();
		message.what = 100142;
		Logger.warn("UploadCommentOrReplyControl", "string = " + string);
		message.obj = (string == null) ? "网络状态异常" : string;
		handler.sendMessage(message);
	}

	/**
	 * type 为 1 时回复主题，为 2 时回复评论
	 */
	public final void submitReply(final int userID, final String replyInfo,
			final int subjectId, final int commentId, final int type) {
		new Thread(new UploadReplyTask(this, userID, replyInfo, type, subjectId,
				commentId)).start();
	}
}
