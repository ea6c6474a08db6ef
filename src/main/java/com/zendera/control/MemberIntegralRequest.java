/*
 * Worker task for ConfirmOrderControl that posts the user id to the member integral action under
 * request code 100166, through the owner's shared network client.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the same action and code as IntegralRequest; only the control whose client carries it
 * differs.
 */
final class MemberIntegralRequest implements Runnable {
    /**
     * 用户ID
     */
    private final int userId;

    final ConfirmOrderControl owner;

    MemberIntegralRequest(ConfirmOrderControl owner, int userId) {
		this.owner = owner;
		this.userId = userId;
	}

	@Override
	public final void run() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("userId", this.userId);
            ConnectBean connectBean = new ConnectBean();
            connectBean.setActionName("com.xguanjia.client.action.zw.MemberAction$getIntegral");
            connectBean.setMap(jSONObject);
            ApiClient.applyDefaultAction(connectBean);
            this.owner.netClient.request(connectBean, 100166);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
