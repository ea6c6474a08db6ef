/*
 * Background job that requests one news item's content by id through NewsControl under request id
 * 20003.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class NewsDetailTask implements Runnable {

	final NewsControl control;

	private final int newsId;

	NewsDetailTask(NewsControl control, int newsId) {
		this.control = control;
		this.newsId = newsId;
	}

	@Override
	public final void run() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", newsId);

			ConnectBean bean = new ConnectBean();
			bean.setActionName("com.xguanjia.client.action.zw.HealthNewsAction$getHealthNewsContent");
			bean.setMap(jsonObject);

			ApiClient.applyDefaultAction(bean);
			// For 20003, NewsControl only signals success and leaves the content in result. A
			// failure becomes handler code 30013.
			control.netClient.executeRequest(bean, 20003);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
