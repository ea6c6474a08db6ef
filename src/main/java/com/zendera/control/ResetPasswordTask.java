/*
 * Runnable that sets a new password for a login name. It sends neither an old password nor a user
 * id; the password goes through Md5Util.md5 and the request goes out with code 30042.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;
import com.zendera.model.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

final class ResetPasswordTask implements Runnable {
    final LoginControl control;
    private final String loginName;
    private final String password;

    ResetPasswordTask(LoginControl control, String loginName, String password) {
        this.control = control;
        this.loginName = loginName;
        this.password = password;
    }

    @Override
    public final void run() {
        JSONObject parames = new JSONObject();
        try {
            parames.put("loginName", loginName);
            // Only the new password is hashed and sent; compare the change task, which sends both
            // the old and the new one.
            parames.put("password", Md5Util.md5(password));

            ConnectBean conn = new ConnectBean();
            conn.setActionName("com.xguanjia.client.action.zw.MemberAction$getMemberSetPassword");
            conn.setMap(parames);

            ApiClient.applyDefaultAction(conn);
            control.netClient.executeRequest(conn, 30042);

        } catch (JSONException e) {
            // A JSON error leaves the request unsent; it is only printed.
            e.printStackTrace();
        }
    }
}
