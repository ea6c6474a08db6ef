/*
 * Runnable that asks whether the given user id has set password-recovery questions. It fills in
 * every connection setting itself instead of calling ApiClient.applyDefaultAction, and sends the
 * request with code 30048.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.config.SessionState;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckSetQuestionTask implements Runnable {
    final LoginControl control;
    private final int userId;

    CheckSetQuestionTask(LoginControl control, int userId) {
        this.control = control;
        this.userId = userId;
    }

    @Override
    public final void run() {
        JSONObject parames = new JSONObject();
        try {
            parames.put("userId", userId);
            ConnectBean conn = new ConnectBean();
            // View id, version and method are set by hand here; the sibling tasks get their
            // settings from ApiClient.applyDefaultAction.
            conn.setViewId("1");
            conn.setUrl(ApiClient.serverBase("https://203.0.113.8:8443") + "/hx/ServiceServlet");
            conn.setActionName("com.xguanjia.client.action.zw.MemberAction$chaeckSetQuesttion");
            conn.setTeVersion("1");
            conn.setTeMethod("doAction");
            // Uses the token as it is when the task runs; it starts as an empty string.
            conn.setSessionId(SessionState.token);
            conn.setMap(parames);

            control.netClient.executeRequest(conn, 30048);
        } catch (JSONException e) {
            // A JSON error means no request goes out; it is only printed.
            e.printStackTrace();
        }
    }
}
