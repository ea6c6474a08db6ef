/*
 * Background job that requests recommendation prize data by login name alone through
 * ConfirmOrderControl2, under request id 30119.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;
import com.zendera.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class RecommendPrizeTask implements Runnable {

	final ConfirmOrderControl2 control;

	private final String loginName;

	RecommendPrizeTask(ConfirmOrderControl2 control, String loginName) {
		this.control = control;
		this.loginName = loginName;
	}

	@Override
	public final void run() {
		JSONObject jsonObject = new JSONObject();
		try {
			ConnectBean bean = new ConnectBean();
			jsonObject.put("loginName", loginName);
			// The logged value is the login name, since this request sends no user id.
			Logger.verbose("ConfirmOrderControl", "userId = " + loginName);
			bean.setMap(jsonObject);
			bean.setActionName("com.xguanjia.client.action.zw.PrizeCliAction$getRecommenPrize");

			ApiClient.applyDefaultAction(bean);
			// Success passes 30119 through to the handler, and failure becomes 30120.
			control.netClient.executeRequest(bean, 30119);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
