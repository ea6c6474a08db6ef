/*
 * Worker task that asks the member new-messages action for a user's messages. It sends userId and
 * a time string under request code 100176 through the host's shared network client.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class NewMessagesRequest implements Runnable {
    private final int userId;

    private final String time;

    final UserMainControl host;

    /**
     * i is the user id and str the time value; str is put into the body as given, with no parsing
     * here.
     */
    NewMessagesRequest(UserMainControl host, int i, String str) {
        this.host = host;
        this.userId = i;
        this.time = str;
    }

    @Override
    public final void run() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("userId", this.userId);
            jSONObject.put("time", this.time);
            ConnectBean connectBean = new ConnectBean();
            connectBean.setActionName("com.xguanjia.client.action.zw.MemberAction$getNewMessagesList");
            connectBean.setMap(jSONObject);
            ApiClient.applyDefaultAction(connectBean);
            this.host.netClient.request(connectBean, 100176);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
