/*
 * Runnable that requests the recovery questions for a login name, sending only that name with
 * ApiClient's default settings and code 30034.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class FindPswQuestionTask implements Runnable {
    final LoginControl control;
    private final String loginName;

    FindPswQuestionTask(LoginControl control, String loginName) {
        this.control = control;
        this.loginName = loginName;
    }

    @Override
    public final void run() {
        JSONObject parames = new JSONObject();
        try {
            parames.put("loginName", loginName);

            ConnectBean conn = new ConnectBean();
            conn.setActionName("com.xguanjia.client.action.zw.MemberAction$getMemberQuestion");
            conn.setMap(parames);

            ApiClient.applyDefaultAction(conn);
            control.netClient.executeRequest(conn, 30034);

        } catch (JSONException e) {
            // On a JSON error nothing is sent; the failure is only printed.
            e.printStackTrace();
        }
    }
}
