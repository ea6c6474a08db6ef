/*
 * Fetches a product introduction and exposes it in parsed form. loadIntroduction runs a
 * SubjectDetailTask on a new thread, and that task tags its request 100076. When insertItem
 * receives that code with data, the reply replaces the introduction field and 100077 is posted to
 * the Handler. getIntroduction parses whatever introduction holds, so before any reply it parses
 * the empty bean created in the constructor.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.ExtraDataBean;
import com.zendera.bean.ProductBean2;
import com.zendera.callback.ItemCallback;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;

/**
 * 商品介绍
 */
public final class ProductIntroductionControl extends BaseControl implements
		ItemCallback {

	private Context context;

	private Handler handler;

	private ExtraDataBean introduction;

	public ProductIntroductionControl(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		netClient.setCallback(this);
		introduction = new ExtraDataBean();
	}

	/**
	 * @return 商品介绍信息实体
	 */
	public final ProductBean2 getIntroduction() {
		return JsonParser.parseTopicSummary(introduction);
	}

	/**
	 * @param id 商品id
	 */
	public final void loadIntroduction(int id) {
		new Thread(new SubjectDetailTask(this, id)).start();
	}

	@Override
	public final void insertItem(int code, ExtraDataBean result) {
		Logger.info("ProductIntroductionControl", "start onSucces()");
		if (result == null)
			setItemName(0, "数据异常！");
		else {
			Message msg = handler.obtainMessage();
			// Only 100076 is handled here. For any other code, the message is still sent, with
			// what left at the value obtainMessage gave it.
			switch (code) {
			case 100076:
				this.introduction = result;
				msg.what = 100077;
				break;
			}
			handler.sendMessage(msg);
		}
	}

	@Override
	public final void updateItemRange(int code, ExtraDataBean result, int start,
			int range) {

	}

	@Override
	public final void setItemName(int code, String msg) {
		Message message = handler.obtainMessage();
		message.what = 100078;
		// Null text becomes the default failure message. Failures always post 100078, whatever
		// code is passed.
		message.obj = (msg == null) ? "获取数据失败!" : msg;
		handler.sendMessage(message);
	}
}
