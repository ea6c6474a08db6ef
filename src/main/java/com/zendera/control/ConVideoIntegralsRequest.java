/*
 * Worker task that sends a user id and an integrals amount to the video integrals action under
 * request code 100190, through the owner's shared network client. VideoDetailControl.insertItem
 * turns a reply into message 100191, and its setItemName turns a failure into 100192.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class ConVideoIntegralsRequest implements Runnable {
    private final int integrals;
    private final int userId;

    final VideoDetailControl owner;

    ConVideoIntegralsRequest(VideoDetailControl videoDetailControl,
			int userId, int integrals) {
		this.owner = videoDetailControl;
		this.userId = userId;
		this.integrals = integrals;
	}

	@Override
	public final void run() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("userId", this.userId);
            jSONObject.put("integrals", this.integrals);
            ConnectBean connectBean = new ConnectBean();
            connectBean.setActionName("com.xguanjia.client.action.VideoAction$conVideointegrals");
            connectBean.setMap(jSONObject);
            ApiClient.applyDefaultAction(connectBean);
            // The reply comes back on the owner's ItemCallback under this code.
            this.owner.netClient.request(connectBean, 100190);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
