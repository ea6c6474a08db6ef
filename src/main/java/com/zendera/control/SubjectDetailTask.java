/*
 * Runnable that sends a single id with the subject details action through the owning
 * ProductIntroductionControl's netClient, tagged with code 100076. That is the only code the
 * control's insertItem stores as the introduction. A JSONException while the body is being built
 * stops the send and is only printed.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class SubjectDetailTask implements Runnable {
	private final int id;
	final ProductIntroductionControl control;

	SubjectDetailTask(ProductIntroductionControl control, int id) {
		super();
		this.control = control;
		this.id = id;
	}

	@Override
	public final void run() {
		ConnectBean bean = null;
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			bean = new ConnectBean();
			String actionName = "com.xguanjia.client.action.SubjectAction$getSubjectDetails";
			bean.setActionName(actionName);
			bean.setMap(json);
			ApiClient.applyDefaultAction(bean);

			control.netClient.executeRequest(bean, 100076);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
