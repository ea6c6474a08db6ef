/*
 * Background job that requests a user's integral-prize order list through ConfirmOrderControl2
 * under request id 30066.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;
import com.zendera.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class IntegralPrizeOrdersTask implements Runnable {

	final ConfirmOrderControl2 control;

	private final int userId;

	IntegralPrizeOrdersTask(ConfirmOrderControl2 control, int userId) {
		this.control = control;
		this.userId = userId;
	}

	@Override
	public final void run() {
		JSONObject jsonObject = new JSONObject();
		try {
			ConnectBean bean = new ConnectBean();
			jsonObject.put("userId", userId);
			Logger.verbose("ConfirmOrderControl", "userId = " + userId);
			bean.setMap(jsonObject);
			bean.setActionName("com.xguanjia.client.action.OrderAction$getIntegralPrizeOrdersList");

			ApiClient.applyDefaultAction(bean);
			// ConfirmOrderControl2 maps this id to 30067 on success and to 30068 on failure. If
			// building the JSON throws above, no request is sent.
			control.netClient.executeRequest(bean, 30066);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
