/*
 * Loads one product's details on a background thread and reports the outcome to a UI Handler.
 * loadProductDetail starts a ProductDetailTask, whose request goes through netClient with this
 * control set as its callback. A non-null reply is stored in the inherited result field and posted
 * as 100115. A null reply, or an error passed to setItemName, is posted as 100116 with the text in
 * obj.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.ExtraDataBean;
import com.zendera.bean.ProductBean;
import com.zendera.callback.ItemCallback;
import com.zendera.util.Logger;

public final class ProductDetailControl extends BaseControl implements ItemCallback {

	private Context context = null;

	private Handler handler = null;

	private ProductBean productDetail = null;

	public ProductDetailControl(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		netClient.setCallback(this);
		productDetail = new ProductBean();
	}

	/**
	 * @param id 商品id
	 */
	public final void loadProductDetail(final int id) {
		new Thread(new ProductDetailTask(this, id)).start();
	}

	@Override
	public final void insertItem(int code, ExtraDataBean result) {
		Logger.info("ProductDetialControl", "start onSuccess");
		Message msg;
		if (result != null) {
			this.result = result;
			msg = handler.obtainMessage();
			msg.what = 100115;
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
		message.what = 100116;
		message.obj = msg;
		handler.sendMessage(message);
	}
}
