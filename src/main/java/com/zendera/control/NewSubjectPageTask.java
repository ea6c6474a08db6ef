/*
 * Runnable that sends a subject page list request for a given time through the owning
 * ProductCommentControl's netClient, tagged with code 100185. A JSONException while the body is
 * being built stops the send and is only printed.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class NewSubjectPageTask implements Runnable {
	/**
	 * Fixed at size 10 and page 1, so every run asks for the same first page of ten.
	 */
	private final int size = 10, page = 1;
	private final String time;
	final ProductCommentControl controller;

	NewSubjectPageTask(ProductCommentControl controller, String time) {
		super();
		this.controller = controller;
		this.time = time;
	}

	@Override
	public final void run() {
		ConnectBean bean = null;
		JSONObject json = new JSONObject();
		try {
			json.put("size", size);
			json.put("page", page);
			json.put("time", time);
			bean = new ConnectBean();
			String actionName = "com.xguanjia.client.action.SubjectAction$newSubjectPageList";
			bean.setActionName(actionName);
			bean.setMap(json);
			ApiClient.applyDefaultAction(bean);

			controller.netClient.executeRequest(bean, 100185);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
