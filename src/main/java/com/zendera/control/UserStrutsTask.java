/*
 * Runnable that sends a user id and a message time with the member struts action through the
 * owning UserMainControl's netClient, tagged with code 100201. UserMainControl keeps the reply to
 * that code in its status field. subTime and newTime are always null, and org.json's put removes a
 * key given a null value, so neither key appears in the body.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class UserStrutsTask implements Runnable {
	private final int userId;
	private final String subTime;
	private final String mesTime;
	private final String newTime;
	final UserMainControl control;

	UserStrutsTask(UserMainControl control, int user_id, String mesTime) {
		super();
		this.control = control;
		this.userId = user_id;
		this.subTime = null;
		this.mesTime = mesTime;
		this.newTime = null;
	}

	@Override
	public final void run() {
		ConnectBean bean = null;
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			json.put("subTime", subTime);
			json.put("mesTime", mesTime);
			json.put("newTime", newTime);
			bean = new ConnectBean();
			String actionName = "com.xguanjia.client.action.zw.MemberAction$getStruts";
			bean.setActionName(actionName);
			bean.setMap(json);
			ApiClient.applyDefaultAction(bean);

			control.netClient.executeRequest(bean, 100201);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
