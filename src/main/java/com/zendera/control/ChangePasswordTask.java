/*
 * Runnable that sends a change-password request for the session's user. Both the current and the
 * new password go through Md5Util.md5, and the request is handed to the owning LoginControl's
 * dispatcher with code 30044.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.config.SessionState;
import com.zendera.json.ApiClient;
import com.zendera.model.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

final class ChangePasswordTask implements Runnable {
    final LoginControl control;
    private final String password;
    private final String newPassword;

    ChangePasswordTask(LoginControl control, String password, String newPassword) {
        this.control = control;
        this.password = password;
        this.newPassword = newPassword;
    }

    @Override
    public final void run() {
        JSONObject parames = new JSONObject();
        try {
            // Read from SessionState when the task runs, so it needs login to have set userId
            // first; otherwise -1 is sent.
            parames.put("userId", SessionState.userId);
            parames.put("password", Md5Util.md5(password));
            parames.put("newpassword", Md5Util.md5(newPassword));

            ConnectBean conn = new ConnectBean();
            conn.setActionName("com.xguanjia.client.action.zw.MemberAction$getMemberUpdatePassword");
            conn.setMap(parames);

            // Applies ApiClient's shared default settings to conn before it is sent.
            ApiClient.applyDefaultAction(conn);
            control.netClient.executeRequest(conn, 30044);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
