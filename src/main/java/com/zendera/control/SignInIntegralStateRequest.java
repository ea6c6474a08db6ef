/*
 * Worker task that posts the user id to the member sign-in integral-state action under request
 * code 1001574. It sends through the host's shared network client, whose callback gets the reply.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class SignInIntegralStateRequest implements Runnable {
    private final int userId;

    final UserMainControl host;

    /**
     * i is the user id, the only value the request body carries.
     */
    SignInIntegralStateRequest(UserMainControl host, int i) {
        this.host = host;
        this.userId = i;
    }

    @Override
    public final void run() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("userId", this.userId);
            ConnectBean connectBean = new ConnectBean();
            connectBean.setActionName("com.xguanjia.client.action.zw.MemberAction$getSignInIntegralState");
            connectBean.setMap(jSONObject);
            ApiClient.applyDefaultAction(connectBean);
            this.host.netClient.request(connectBean, 1001574);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
