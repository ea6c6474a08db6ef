/*
 * Background job that requests a user's prize detail list for CreditsExchangeControl2 under
 * request id 30093.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class PrizeDetailTask2 implements Runnable {

	final CreditsExchangeControl2 control;

	private final int userId;

	PrizeDetailTask2(CreditsExchangeControl2 control, int userId) {
		this.control = control;
		this.userId = userId;
	}

	@Override
	public final void run() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", userId);
			ConnectBean bean = new ConnectBean();
			bean.setActionName("com.xguanjia.client.action.zw.PrizeCashAction$getPrizedetList");
			bean.setMap(jsonObject);

			ApiClient.applyDefaultAction(bean);
			// On success the control posts 30093 and keeps the reply in result. On failure it
			// posts 30094 with the failure text.
			control.netClient.request(bean, 30093);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
