/*
 * Background job that requests a user's order list of a given type through ConfirmOrderControl2
 * under request id 30063. That control answers with handler code 30064 on success or 30065 on
 * failure.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;
import com.zendera.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class OrdersListTask implements Runnable {

	final ConfirmOrderControl2 control;

	private final int userId;
	private final int type;

	OrdersListTask(ConfirmOrderControl2 control, int userId, int type) {
		this.control = control;
		this.userId = userId;
		this.type = type;
	}

	@Override
	public final void run() {
		JSONObject jsonObject = new JSONObject();
		try {
			ConnectBean bean = new ConnectBean();
			jsonObject.put("userId", userId);
			// type is sent to the server as given, and only userId is logged.
			jsonObject.put("type", type);
			Logger.verbose("ConfirmOrderControl", "userId = " + userId);
			bean.setMap(jsonObject);
			bean.setActionName("com.xguanjia.client.action.OrderAction$getOrdersList");

			ApiClient.applyDefaultAction(bean);
			// A JSONException means no callback.
			control.netClient.executeRequest(bean, 30063);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
