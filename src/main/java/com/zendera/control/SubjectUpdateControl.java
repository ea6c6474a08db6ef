/*
 * Checks one subject for updates and parses the comments in the reply. checkSubjectUpdate starts a
 * SubjectUpdateTask on a new thread with a caller-chosen reply code. A non-null reply is stored in
 * the inherited result field and posted under the code it arrived with. A null reply or an error
 * posts 100148.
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

/**
 * 
 * 获取某个主题的更新信息
 * 
 */
public final class SubjectUpdateControl extends BaseControl implements ItemCallback {

	private Context context;

	private Handler handler;

	public SubjectUpdateControl(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		netClient.setCallback(this);
	}

	/**
	 * 按类型解析评论信息
	 */
	public final ArrayList getItems(int type) {
		// Parses the last stored result, so the list reflects only the most recent non-null reply.
		// The type argument picks which comments the parser returns.
		return JsonParser.parseTopicComments(result, type);
	}

	@Override
	public final void insertItem(int code, ExtraDataBean result) {
		Logger.info("ProductIntroductionControl", "start onSucces()");
		if (result != null) {
			this.result = result;
			Message msg = handler.obtainMessage();
			msg.what = code;
			handler.sendMessage(msg);
		} else
			setItemName(0, "数据异常！");
	}

	@Override
	public final void updateItemRange(int code, ExtraDataBean result, int start,
			int range) {

	}

	@Override
	public final void setItemName(int code, String msg) {
		Message message = handler.obtainMessage();
		message.what = 100148;
		// Both null and empty text fall back to the default failure message, so obj is never
		// empty.
		message.obj = (msg == null || msg.equals("")) ? "获取数据失败!" : msg;
		handler.sendMessage(message);
	}

	/**
	 * 
	 * 检查更新
	 * 
	 */
	public final void checkSubjectUpdate(final int id, final String time,
			final String page, final String size, final int code) {
		new Thread(new SubjectUpdateTask(this, id, time, page, size, code)).start();
	}
}
