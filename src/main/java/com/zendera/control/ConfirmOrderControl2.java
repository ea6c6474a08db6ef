/*
 * Handles order and prize requests for one screen. Each fetch method starts a task on its own
 * thread, and the task sends a request through the inherited netClient. The reply comes back
 * through the ItemCallback methods below, which turn the request id into a message code and send
 * it to the handler given at construction. A successful reply is also kept in result.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.ExtraDataBean;
import com.zendera.callback.ItemCallback;
import com.zendera.util.Logger;

public final class ConfirmOrderControl2 extends BaseControl implements ItemCallback {

	private Context context;
	private Handler handler;

	public ConfirmOrderControl2(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		// Registering this object routes every reply to this control's netClient, from any of its
		// tasks, to the ItemCallback methods below.
		netClient.setCallback(this);
	}

	public final void fetchIntegralPrizeOrders(int userId) {
		new Thread(new IntegralPrizeOrdersTask(this, userId)).start();
	}

	public final void fetchOrders(final int userId, final int type) {
		new Thread(new OrdersListTask(this, userId, type)).start();
	}

	@Override
	public final void insertItem(int rid, ExtraDataBean data) {
		// A null reply counts as a failure. It is reported through setItemName with a fixed error
		// text, so the handler gets the failure code; for example, 30066 gives 30068.
		if (data != null) {
			result = data;
			Logger.verbose("ConfirmOrderControl", "data = " + (String) data.getValue());
			Message msg = handler.obtainMessage();

			// An unlisted rid sends a message with what 0.
			switch (rid) {
			case 30063:
				msg.what = 30064;
				break;
			case 30066:
				msg.what = 30067;
				break;
			case 30107:
				msg.what = 30107;
				break;
			case 30117:
				msg.what = 30117;
				break;
			case 30119:
				msg.what = 30119;
				break;
			case 30121:
				msg.what = 30121;
				// Only request 30121 also carries the reply's name as msg.obj.
				msg.obj = (data.getName());
				break;
			}
			handler.sendMessage(msg);
		} else {
			setItemName(rid, "\u6570\u636e\u5f02\u5e38\uff01");
		}
	}

	@Override
	public final void updateItemRange(int rid, ExtraDataBean data, int startAt, int nItem) {
	}

	@Override
	public final void setItemName(int rid, String data) {

		// Each known rid maps to its own failure code, such as 30107 to 30108. The data text is
		// not put on the message, and an unknown rid yields what 0.
		Message msg = handler.obtainMessage();
		switch (rid) {
		case 30063:
			msg.what = 30065;
			break;
		case 30066:
			msg.what = 30068;
			break;
		case 30107:
			msg.what = 30108;
			break;
		case 30117:
			msg.what = 30118;
			break;
		case 30119:
			msg.what = 30120;
			break;
		case 30121:
			msg.what = 30122;
			break;
		}
		handler.sendMessage(msg);

	}

	public final void fetchContinuousSignPrize(int userId) {
		new Thread(new ContinuousSignPrizeTask(this,userId)).start();
	}

	public final void fetchPrizeCashOrders(int userId, int type) {
		new Thread(new PrizeCashOrdersTask(this,userId,type)).start();
	}

	public final void fetchRecommendPrize(String loginName) {
		new Thread(new RecommendPrizeTask(this,loginName)).start();
	}

	public final void fetchReceiveRecommendPrize(int userId, String loginName) {
		new Thread(new ReceiveRecommendPrizeTask(this,userId,loginName)).start();
	}
}
