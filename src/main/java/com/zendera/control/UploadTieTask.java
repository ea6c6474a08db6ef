/*
 * Runnable that sends a new subject through the owning UploadTieControl's netClient, tagged with
 * code 100132. A JSONException stops the send and is only printed.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;
import com.zendera.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadTieTask implements Runnable {
	private final String url;
	private final String content;
	private final int personId;
	private final String subjectName;
	final UploadTieControl control;

	UploadTieTask(UploadTieControl control, int personId, String content,
			String subjectName, String url) {
		super();
		this.control = control;
		this.personId = personId;
		this.content = content;
		this.subjectName = subjectName;
		this.url = url;
	}

	@Override
	public final void run() {
		ConnectBean bean = null;
		JSONObject json = new JSONObject();
		try {
			json.put("person_id", personId);
			json.put("content", content);
			Logger.debug("UploadTieInfoControl", "content = " + content);
			json.put("subjectName", subjectName);
			Logger.debug("UploadTieInfoControl", "url = " + url);
			// A null url is logged and left out, so the body then has only person_id, content and
			// subjectName.
			if (url != null)
				json.put("url", url);
			else
				Logger.warn("UploadTieInfoControl", "url == null");
			bean = new ConnectBean();
			String actionName = "com.xguanjia.client.action.SubjectAction$publicSubject";
			bean.setActionName(actionName);
			bean.setMap(json);
			ApiClient.applyDefaultAction(bean);

			control.netClient.executeRequest(bean, 100132);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
