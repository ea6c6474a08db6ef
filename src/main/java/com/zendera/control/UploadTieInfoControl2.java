/*
 * Sends likes for posts and comments through SubjectLikeTask and reports the replies to a Handler.
 * The constructor registers this object as the netClient callback, so a reply arrives in
 * insertItem, updateItemRange or setItemName under the task's request code. Success messages carry
 * that code in what, while failures always use 100145 whatever the request code was.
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
 *         上传帖子评论信息 (点赞)
 *         
 */
public final class UploadTieInfoControl2 extends BaseControl implements ItemCallback {
	private Handler handler = null;
	private Context context;

	public UploadTieInfoControl2(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		netClient.setCallback(this);
	}

	// 上传帖子评论信息
	public void uploadTieInfo(final int userId, final int projectId, final int commentType, final int obj, final int type, final int projectType) {
		new Thread(new SubjectLikeTask(this, type, obj, userId, projectId, commentType, projectType)).start();
	}

	@Override
	public void insertItem(int responseKey, ExtraDataBean response) {
		Logger.debug("UploadTieInfoControl", "code = " + response.getId());

		Message msg = this.handler.obtainMessage();
		// The reply must be non-null, since it is read for the log above; arg1 carries
		// pendingType, the type stored by the most recent SubjectLikeTask.
		msg.arg1 = this.pendingType;
		msg.what = responseKey;

		this.handler.sendMessage(msg);
	}

	@Override
	public void updateItemRange(int responseKey, ExtraDataBean response, int rangeStart, int rangeEnd) {
		Logger.debug("UploadTieInfoControl", "code = " + response.getId());

		Message msg = this.handler.obtainMessage();
		// The two range values are passed through unchanged in arg1 and arg2, with the request
		// code in what.
		msg.arg1 = rangeStart;
		msg.arg2 = rangeEnd;
		msg.what = responseKey;

		this.handler.sendMessage(msg);
	}

	@Override
	public void setItemName(int responseKey, String errorStr) {
		Message msg = this.handler.obtainMessage();
		msg.what = 100145;

		Logger.debug(errorStr, "string = " + errorStr);

		// A null error text is replaced by a fixed default, so obj always holds a string.
		if (errorStr == null) {
			errorStr = "网络异常";
		}
		msg.obj = errorStr;
		this.handler.sendMessage(msg);
	}

	/**
	 * Stays -1 until a SubjectLikeTask runs; it is written on that task's thread and read when the
	 * reply arrives.
	 */
	int pendingType = -1;
}
