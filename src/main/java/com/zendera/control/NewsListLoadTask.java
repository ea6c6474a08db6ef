/*
 * Background job that fetches one page of news of a given type, starting from a time, on behalf of
 * NewsControl.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class NewsListLoadTask implements Runnable {

	final NewsControl control;

	private final int code;
	private final int num;
	private final int page;
	private final String time;

	NewsListLoadTask(NewsControl control, int code, int num, int page,
			String time) {
		this.control = control;
		this.code = code;
		this.num = num;
		this.page = page;
		this.time = time;
	}

	@Override
	public final void run() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", code);
			jsonObject.put("num", num);
			jsonObject.put("page", page);
			jsonObject.put("time", time);

			ConnectBean bean = new ConnectBean();
			bean.setActionName("com.xguanjia.client.action.zw.HealthNewsAction$getHealthNewsList");
			bean.setMap(jsonObject);

			ApiClient.applyDefaultAction(bean);
			// The news type is also the request id. So NewsControl's insertItem parses the reply
			// as that type, for example 10004, and saves it together with its record total.
			control.netClient.executeRequest(bean, code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
