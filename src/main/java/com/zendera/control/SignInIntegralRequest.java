/*
 * Worker task that posts the user id to the member sign-in integral action under request code
 * 100158 through the host's shared network client. The host's callback receives the reply.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class SignInIntegralRequest implements Runnable {
    private final int userId;

    final UserMainControl host;

    /**
     * i is the user id; the request is sent only when run executes, not at construction.
     */
    SignInIntegralRequest(UserMainControl host, int i) {
        this.host = host;
        this.userId = i;
    }

    @Override
    public final void run() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("userId", this.userId);
            ConnectBean connectBean = new ConnectBean();
            connectBean.setActionName("com.xguanjia.client.action.zw.MemberAction$getSignInIntegral");
            connectBean.setMap(jSONObject);
            ApiClient.applyDefaultAction(connectBean);
            this.host.netClient.request(connectBean, 100158);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
