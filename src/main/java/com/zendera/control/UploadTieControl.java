/*
 * Publishes a new subject and reports the outcome to a UI Handler. submitTie runs an UploadTieTask
 * on a new thread. On a reply, insertItem posts 100133 with the reply's id in arg2, whatever code
 * arrived. On error, setItemName posts 100134 with the text or a default upload failure message.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.ExtraDataBean;
import com.zendera.callback.ItemCallback;
import com.zendera.util.Logger;

/**
 * 发布主题
 */
public final class UploadTieControl extends BaseControl implements ItemCallback {

	private Context context;

	private Handler handler;

	public UploadTieControl(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		netClient.setCallback(this);
	}

	@Override
	public final void insertItem(int code, ExtraDataBean result) {
		int i = result.getId();
		Logger.warn("UploadTieInfoControl", "code = " + i);
		Message message = handler.obtainMessage();
		message.arg2 = i;
		message.what = 100133;
		handler.sendMessage(message);
	}

	@Override
	public final void updateItemRange(int code, ExtraDataBean result, int start,
			int range) {

	}

	@Override
	public final void setItemName(int code, String msg) {
		Message message = handler.obtainMessage();
		message.what = 100134;
		// Copies the id of the inherited result into arg1 when a result exists; otherwise arg1
		// keeps the 0 that obtainMessage gives.
		if (result != null) {
			Logger.warn("UploadTieInfoControl", "code2 = " + result.getId());
			message.arg1 = result.getId();
		}
		message.obj = (msg == null) ? "上传失败!" : msg;
		handler.sendMessage(message);
	}

	/**
	 * @param userID 用户id
	 * @param title 评论内容
	 * @param topic 主题名称
	 * @param imgUrl 图片地址，可为 null
	 */
	public final void submitTie(final int userID, final String title,
			final String topic, final String imgUrl) {
		new Thread(new UploadTieTask(this, userID, title, topic, imgUrl)).start();
	}
}
