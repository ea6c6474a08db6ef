/*
 * Worker task, run on its own thread, that posts the user id to the member integral action under
 * request code 100166 through the host's shared network client. The reply returns through the
 * host's ItemCallback.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class IntegralRequest implements Runnable {
    private final int userId;

    final UserMainControl host;

    /**
     * i is the user id, sent as userId.
     */
    IntegralRequest(UserMainControl host, int i) {
        this.host = host;
        this.userId = i;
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
            this.host.netClient.request(connectBean, 100166);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
