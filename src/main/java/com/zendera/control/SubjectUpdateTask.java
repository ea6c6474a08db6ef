/*
 * Runnable that sends a subject id, time, page and size with the subject hasUpdate action through
 * the owning SubjectUpdateControl's netClient. The request is tagged with the code the caller
 * chose in checkSubjectUpdate. Page and size go out as strings. Any null string value removes its
 * key, because org.json's put drops null values. A JSONException stops the send and is only
 * printed.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class SubjectUpdateTask implements Runnable {
	private final int id;
	private final String time;
	private final String page;
	private final String size;
	private final int what;
	final SubjectUpdateControl control;

	SubjectUpdateTask(SubjectUpdateControl control, int id, String time,
			String page, String size, int what) {
		super();
		this.control = control;
		this.id = id;
		this.time = time;
		this.page = page;
		this.size = size;
		this.what = what;
	}

	@Override
	public final void run() {
		ConnectBean bean = null;
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("time", time);
			json.put("page", page);
			json.put("size", size);
			bean = new ConnectBean();
			String actionName = "com.xguanjia.client.action.SubjectAction$hasUpdate";
			bean.setActionName(actionName);
			bean.setMap(json);
			ApiClient.applyDefaultAction(bean);

			control.netClient.executeRequest(bean, what);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
