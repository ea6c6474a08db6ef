/*
 * Background job that asks for one user's consume list, filtered by the given time string. It
 * reports to CreditsExchangeControl2's callback under request id 30090.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class ConsumeListTask implements Runnable {

	final CreditsExchangeControl2 control;

	private final int userId;
	private final String time;

	ConsumeListTask(CreditsExchangeControl2 control, int userId, String time) {
		this.control = control;
		this.userId = userId;
		this.time = time;
	}

	@Override
	public final void run() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", userId);
			// time is sent as given. JSONObject.put with a null value removes the key, so a null
			// time leaves the request without a time field.
			jsonObject.put("time", time);
			ConnectBean bean = new ConnectBean();
			bean.setActionName("com.xguanjia.client.action.zw.PrizeCashAction$getConsumeList");
			bean.setMap(jsonObject);

			ApiClient.applyDefaultAction(bean);
			control.netClient.request(bean, 30090);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
