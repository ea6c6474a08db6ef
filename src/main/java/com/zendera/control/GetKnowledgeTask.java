/*
 * Builds the JSON body for a paged knowledge-list request and hands it to the owning
 * KnowledgeControl's netClient, on the thread that getKnowledgeList starts. The fixed type code is
 * sent in the body and also passed as the request code, the value that insertItem and setItemName
 * compare against.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class GetKnowledgeTask implements Runnable
{
	final KnowledgeControl owner;
	private final int type;
	private final int num;
	private final int page;
	private final String time;
	GetKnowledgeTask(KnowledgeControl owner, int num, int page, String time)
	{
		super();
		this.owner = owner;
		// Fixed rather than passed in, so every instance sends 10011.
		this.type = 10011;
		this.num = num;
		this.page = page;
		this.time = time;
	}
	@Override
	public final void run() {
		JSONObject map = new JSONObject();
		try {
			map.put("type", type);
			map.put("num", num);
			map.put("page", page);
			map.put("time", time);
            final ConnectBean connectBean = new ConnectBean();
            connectBean.setActionName("com.xguanjia.client.action.zw.HealthKnowledgeAction$getHealthKnowledgeList");
            connectBean.setMap(map);
            ApiClient.applyDefaultAction(connectBean);
            this.owner.netClient.executeRequest(connectBean, type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
