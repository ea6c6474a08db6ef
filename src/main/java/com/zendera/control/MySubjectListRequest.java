/*
 * Worker task that asks the member subject-list action for one page of a user's subjects. It sends
 * userId and page under request code 100179 through the host's shared network client.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class MySubjectListRequest implements Runnable {
    private final int page;

    private final int userId;

    final UserMainControl host;

    /**
     * i is the user id and i2 the page number, which is passed through unchanged as page.
     */
    MySubjectListRequest(UserMainControl host, int i, int i2) {
        this.host = host;
        this.userId = i;
        this.page = i2;
    }

    @Override
    public final void run() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("userId", this.userId);
            jSONObject.put("page", this.page);
            ConnectBean connectBean = new ConnectBean();
            connectBean.setActionName("com.xguanjia.client.action.zw.MemberAction$getMySubjectList");
            connectBean.setMap(jSONObject);
            ApiClient.applyDefaultAction(connectBean);
            this.host.netClient.request(connectBean, 100179);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
