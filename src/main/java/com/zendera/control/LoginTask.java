/*
 * Runnable that sends a login request with the login name, the password passed through Md5Util.md5
 * and a fixed type of 1, dispatched through LoginControl with code 30030.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;
import com.zendera.model.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginTask implements Runnable {
    final LoginControl control;
    private final String loginName;
    private final String password;

    LoginTask(LoginControl control, String loginName, String password) {
        this.control = control;
        this.loginName = loginName;
        this.password = password;
    }

    @Override
    public final void run() {
        JSONObject parames = new JSONObject();
        try {
            parames.put("loginName", loginName);
            parames.put("password", Md5Util.md5(password));
            // Always 1; the constructor takes no value for it.
            parames.put("type", 1);

            ConnectBean conn = new ConnectBean();
            conn.setActionName("com.xguanjia.client.action.zw.MemberLoginAction$getMemberLoggin");
            conn.setMap(parames);

            ApiClient.applyDefaultAction(conn);
            control.netClient.executeRequest(conn, 30030);

        } catch (JSONException e) {
            // If building the map fails, no login request is sent and the error is only printed.
            e.printStackTrace();
        }
    }
}
