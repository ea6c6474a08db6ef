/*
 * Background job that sends a receive-recommendation-prize request for a user, identified by both
 * id and login name, through ConfirmOrderControl2 under request id 30121.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;
import com.zendera.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class ReceiveRecommendPrizeTask implements Runnable {

	final ConfirmOrderControl2 control;

	private final int userId;
	private final String loginName;

	ReceiveRecommendPrizeTask(ConfirmOrderControl2 control, int userId, String loginName) {
		this.control = control;
		this.userId = userId;
		this.loginName = loginName;
	}

	@Override
	public final void run() {
		JSONObject jsonObject = new JSONObject();
		try {
			ConnectBean bean = new ConnectBean();
			jsonObject.put("userId", userId);
			jsonObject.put("loginName", loginName);
			Logger.verbose("ConfirmOrderControl", "userId = " + userId);
			bean.setMap(jsonObject);
			bean.setActionName("com.xguanjia.client.action.zw.NewUserAwardAction$getReceiveRecommenPrize");

			ApiClient.applyDefaultAction(bean);
			// This is the only request whose success message also carries the reply's name in obj.
			// A failure arrives as 30122.
			control.netClient.executeRequest(bean, 30121);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
