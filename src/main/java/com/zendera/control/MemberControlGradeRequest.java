/*
 * Worker task for ConfirmOrderControl that posts the user id to the member grade action under
 * request code 100187, through the owner's shared network client.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the same action and code as MemberGradeRequest. The only difference is that it sends
 * through a ConfirmOrderControl instead of a UserMainControl.
 */
final class MemberControlGradeRequest implements Runnable {
    /**
     * 用户ID
     */
    private final int userId;

    final ConfirmOrderControl owner;

    MemberControlGradeRequest(ConfirmOrderControl owner, int userId) {
		this.owner = owner;
		this.userId = userId;
	}

	@Override
	public final void run() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("userId", this.userId);
            ConnectBean connectBean = new ConnectBean();
            connectBean.setActionName("com.xguanjia.client.action.zw.MemberAction$getMemberGrade");
            connectBean.setMap(jSONObject);
            ApiClient.applyDefaultAction(connectBean);
            this.owner.netClient.request(connectBean, 100187);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
