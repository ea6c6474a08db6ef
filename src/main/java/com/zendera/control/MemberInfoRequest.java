/*
 * Worker task for ConfirmOrderControl that posts the user id to the member info action under
 * request code 100163, through the owner's shared network client.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class MemberInfoRequest implements Runnable {
    /**
     * 用户ID
     */
    private final int userId;

    final ConfirmOrderControl owner;

    MemberInfoRequest(ConfirmOrderControl owner, int userId) {
		this.owner = owner;
		this.userId = userId;
	}

	@Override
	public final void run() {
		JSONObject jSONObject = new JSONObject();
		try {
			// A JSONException while building the body is printed, and the request is then not
			// sent.
			jSONObject.put("userId", this.userId);
			ConnectBean connectBean = new ConnectBean();
			connectBean.setActionName("com.xguanjia.client.action.zw.MemberAction$getMemberInfo");
			connectBean.setMap(jSONObject);
			ApiClient.applyDefaultAction(connectBean);
			this.owner.netClient.request(connectBean, 100163);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

}
