/*
 * Runnable that requests a subject page list of ten items, always page 1, for a given time,
 * through the owning ProductCommentControl's netClient, tagged with code 100075. A JSONException
 * stops the send and is only printed.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class SubjectPageTask implements Runnable {
	final ProductCommentControl controller;
	private final int size = 10, page = 1;
	private final String time;

	SubjectPageTask(ProductCommentControl controller, String time) {
		super();
		this.controller = controller;
		this.time = time;
	}

	@Override
	public final void run() {
		ConnectBean bean = null;
		JSONObject json = new JSONObject();
		try {
			// Runs before any put, so the controller's count is reset to 1 even when building the
			// body later fails.
			this.controller.count = page;
			json.put("size", size);
			json.put("page", page);
			json.put("time", time);
			bean = new ConnectBean();
			String actionName = "com.xguanjia.client.action.SubjectAction$getSubjectPageList";
			bean.setActionName(actionName);
			bean.setMap(json);
			ApiClient.applyDefaultAction(bean);

			controller.netClient.executeRequest(bean, 100075);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
