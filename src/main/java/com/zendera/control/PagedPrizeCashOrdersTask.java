/*
 * Background job that pages through a user's prize-cash orders for CreditsExchangeControl2,
 * reporting under request id 30099.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class PagedPrizeCashOrdersTask implements Runnable {

	final CreditsExchangeControl2 control;

	private final int userId;
	private final int page;
	private final int size;

	PagedPrizeCashOrdersTask(CreditsExchangeControl2 control,int userId, int page) {
		this.control = control;
		this.userId = userId;
		this.page = page;
		// Page size is fixed at ten records.
		this.size = 10;
	}

	@Override
	public final void run() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("page", page);
			jsonObject.put("size", size);
			// The type is fixed at 0 here. PrizeCashOrdersTask sends the same action with a
			// caller-chosen type and id 30107.
			jsonObject.put("type", 0);

			ConnectBean bean = new ConnectBean();
			bean.setActionName("com.xguanjia.client.action.OrderAction$getPrizeCashOrdersList");
			bean.setMap(jsonObject);

			ApiClient.applyDefaultAction(bean);
			control.netClient.request(bean, 30099);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
