/*
 * Drives product list requests and reports replies to a UI Handler. checkUpdate and
 * loadProductList each start a task on a new thread. checkUpdate lets the caller choose the reply
 * code, while loadProductList always uses 100111. A non-null reply is stored in the inherited
 * result field and posted under the code it arrived with. A null reply or an error posts 100113.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.ExtraDataBean;
import com.zendera.callback.ItemCallback;
import com.zendera.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */
public final class ProductListControl extends BaseControl implements ItemCallback {

	private Context context = null;

	private Handler handler = null;

	private List productList = null;

	public ProductListControl(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		netClient.setCallback(this);
		productList = new ArrayList();
	}

	public final String getUpdateTime(boolean integral) {
		return dbHelper.getLatestProductTime(integral);
	}

	/**
	 * @param integral 回调中使用的消息码
	 */
	public final void checkUpdate(final int integral, final int size,
			final int page, final String time) {
		Logger.info("ProductListControl", "hasUpdate enter");
		Logger.info("ProductListControl", "time : " + time);
		// The integral argument becomes the task's reply code, not request data. For example,
		// checkUpdate(5, 10, 1, t) sends type 1, size 10, page 1 and tags the request 5.
		new Thread(new ProductUpdateCheckTask(this, size, page, time, integral)).start();
	}

	public final void loadProductList(final int size, final int page,
			final String time) {
		new Thread(new ProductUpdateCheckSimpleTask(this, size, page, time)).start();
	}

	@Override
	public final void insertItem(int code, ExtraDataBean result) {
		Logger.info("analysisProductList", "start onSuccess");
		Logger.info("analysisProductList", "result : " + result);
		Message msg = handler.obtainMessage();
		if (result != null) {
			this.result = result;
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
		// The text argument is not attached; only the code 100113 reaches the Handler.
		Message message = handler.obtainMessage();
		message.what = 100113;
		handler.sendMessage(message);
	}
}
