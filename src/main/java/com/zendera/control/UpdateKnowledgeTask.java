/*
 * Sends a knowledge update-list request through the owning KnowledgeControl's netClient, on the
 * thread that updateKnowledgeList starts. Unlike GetKnowledgeTask, the body has no type field. The
 * caller-supplied what is passed to executeRequest as the request code, which lets the caller pick
 * the reply handling.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateKnowledgeTask implements Runnable
{
	final KnowledgeControl owner;
	private final int num;
	private final int page;
	private final int what;
	private final String time;
	/**
	 * Mind the argument order: updateKnowledgeList passes its first parameter here last, as what.
	 */
	UpdateKnowledgeTask(KnowledgeControl owner, int num, int page, String time, int what)
	{
		super();
		this.owner = owner;
		this.num = num;
		this.page = page;
		this.time = time;
		this.what = what;
	}
	@Override
	public final void run() {
		JSONObject map = new JSONObject();
		try {
			map.put("num", num);
			map.put("page", page);
			map.put("time", time);
            final ConnectBean connectBean = new ConnectBean();
            connectBean.setActionName("com.xguanjia.client.action.zw.HealthKnowledgeAction$updateHealthKnowledgeList");
            connectBean.setMap(map);
            ApiClient.applyDefaultAction(connectBean);
            this.owner.netClient.executeRequest(connectBean, this.what);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
