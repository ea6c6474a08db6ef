/*
 * Worker task that posts the user id to the member grade action under request code 100187 through
 * the host's shared network client. The host's callback gets the reply.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class MemberGradeRequest implements Runnable {
    private final int userId;

    final UserMainControl host;

    /**
     * i is the user id; building the task sends nothing until run is called.
     */
    MemberGradeRequest(UserMainControl host, int i) {
        this.host = host;
        this.userId = i;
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
            this.host.netClient.request(connectBean, 100187);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
