/*
 * Background job that asks the server for one user's account balance. CreditsExchangeControl2
 * starts it on a new thread, and the reply reaches that control's callback under request id 30088.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class AccountBalanceTask implements Runnable {

	final CreditsExchangeControl2 control;

	private final int userId;

	AccountBalanceTask(CreditsExchangeControl2 control, int userId) {
		this.control = control;
		this.userId = userId;
	}

	@Override
	public final void run() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", userId);
			ConnectBean bean = new ConnectBean();
			bean.setActionName("com.xguanjia.client.action.zw.PrizeCashAction$getAccountBalance");
			bean.setMap(jsonObject);

			ApiClient.applyDefaultAction(bean);
			// 30088 becomes the rid that the control's callback receives. If building the JSON
			// throws above, this call is skipped, so no callback follows.
			control.netClient.request(bean, 30088);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
