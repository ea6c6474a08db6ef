/*
 * Background job that fetches one page of a user's prize list for CreditsExchangeControl2 under
 * request id 30101.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class PrizeListTask2 implements Runnable {

	final CreditsExchangeControl2 control;

	private final int userId;
	private final int page;
	private final int size;

	PrizeListTask2(CreditsExchangeControl2 control, int userId, int page) {
		this.control = control;
		this.userId = userId;
		this.page = page;
		// Page size is fixed at ten, so only the page number changes between calls.
		this.size = 10;
	}

	@Override
	public final void run() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("page", page);
			jsonObject.put("size", size);
			ConnectBean bean = new ConnectBean();
			bean.setActionName("com.xguanjia.client.action.zw.PrizeCashAction$getPrizelist");
			bean.setMap(jsonObject);

			ApiClient.applyDefaultAction(bean);
			// A failure comes back to the handler as code 30102 with the failure text.
			control.netClient.request(bean, 30101);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
