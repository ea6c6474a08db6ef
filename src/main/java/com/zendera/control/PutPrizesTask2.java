/*
 * Background job that sends a putPrizes request for one user on behalf of CreditsExchangeControl2,
 * under request id 30095.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class PutPrizesTask2 implements Runnable {

	final CreditsExchangeControl2 control;

	private final int userId;

	PutPrizesTask2(CreditsExchangeControl2 control, int userId) {
		this.control = control;
		this.userId = userId;
	}

	@Override
	public final void run() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", userId);
			ConnectBean bean = new ConnectBean();
			bean.setActionName("com.xguanjia.client.action.zw.PrizeCashAction$putPrizes");
			bean.setMap(jsonObject);

			ApiClient.applyDefaultAction(bean);
			// The control answers this id with handler code 30095 on success, or 30096 with the
			// failure text.
			control.netClient.request(bean, 30095);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
