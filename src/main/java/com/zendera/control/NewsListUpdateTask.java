/*
 * Background job that sends an update request for one type of news, with count, page and time, on
 * behalf of NewsControl.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class NewsListUpdateTask implements Runnable {

	final NewsControl control;

	private final int code;
	private final int num;
	private final int pages;
	private final String time;

	/**
	 * The request id is kept apart from the news type so the caller picks which insertItem branch
	 * handles the reply, such as the merge paths for 300141 and 300142.
	 */
	private final int rid;

	NewsListUpdateTask(NewsControl control, int code, int num, int pages,
			String time, int rid) {
		this.control = control;
		this.code = code;
		this.num = num;
		this.pages = pages;
		this.time = time;
		this.rid = rid;
	}

	@Override
	public final void run() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", code);
			jsonObject.put("num", num);
			jsonObject.put("page", pages);
			jsonObject.put("time", time);

			ConnectBean bean = new ConnectBean();
			bean.setActionName("com.xguanjia.client.action.zw.HealthNewsAction$updateHealthNewsList");
			bean.setMap(jsonObject);

			ApiClient.applyDefaultAction(bean);
			control.netClient.executeRequest(bean, rid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
