/*
 * Drives the credits-exchange screen. Each fetch or submit method starts one task on a new thread,
 * and that task sends its request through the inherited netClient with a fixed id. Replies return
 * through the ItemCallback methods, which post a message to the handler. A success posts the
 * request id itself as the message code, and a failure posts the id plus one with the failure
 * text. The ids used are 30088, 30090, 30093, 30095, 30097, 30099 and 30101.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.ExtraDataBean;
import com.zendera.callback.ItemCallback;
import com.zendera.util.Logger;

public final class CreditsExchangeControl2 extends BaseControl implements ItemCallback {
	private Context context = null;
	private Handler handler = null;

	public CreditsExchangeControl2(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		netClient.setCallback(this);
	}

	public final void fetchAccountBalance(int userId) {
		new Thread(new AccountBalanceTask(this, userId)).start();
	}

	public final void fetchPagedPrizeCashOrders(int userId, int page) {
		new Thread(new PagedPrizeCashOrdersTask(this, userId, page)).start();
	}

	@Override
	public final void insertItem(int rid, ExtraDataBean data) {

		// The reply is stored even when it is null. The handler gets rid unchanged, for example
		// 30093 for prize details.
		result = data;
		Message msg = handler.obtainMessage();
		msg.what = rid;
		handler.sendMessage(msg);
	}

	@Override
	public final void updateItemRange(int rid, ExtraDataBean data, int startAt, int nItem) {

	}

	@Override
	public final void setItemName(int rid, String data) {

		Logger.info("CreditsExchangeControl", "Start onFail.");

		Message msg = handler.obtainMessage();

		// Every id this control requests maps to id + 1, for example 30101 to 30102. Any other rid
		// leaves what at 0.
		switch (rid) {
		case 30088:
			msg.what = 30089;
			break;
		case 30090:
			msg.what = 30091;
			break;
		case 30093:
			msg.what = 30094;
			break;
		case 30095:
			msg.what = 30096;
			break;
		case 30097:
			msg.what = 30098;
			break;
		case 30099:
			msg.what = 30100;
			break;
		case 30101:
			msg.what = 30102;
			break;
		}
		msg.obj = data;
		handler.sendMessage(msg);
	}

	public final void fetchPrizeDetails(int userId) {
		new Thread(new PrizeDetailTask2(this,userId)).start();
	}

	public final void fetchConsumeList(int userId, String time) {
		new Thread(new ConsumeListTask(this,userId,time)).start();
	}

	public final void fetchPrizeList(int userId, int page) {
		new Thread(new PrizeListTask2(this,userId,page)).start();
	}

	public final void submitPrize(int userId) {
		new Thread(new PutPrizeTask2(this,userId)).start();
	}

	public final void submitPrizes(int userId) {
		new Thread(new PutPrizesTask2(this,userId)).start();
	}
}
