/*
 * Runnable that checks a user's answer to one recovery question, sending the login name, the
 * question's id and text, and the answer with ApiClient's default settings and code 30032.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class ValidateQuestionTask implements Runnable {
    final LoginControl control;
    private final String loginName;
    private final int id;
    private final String question;
    private final String answer;

    /**
     * Parameters run loginName, id, question, answer; the id and the question text are both sent.
     */
    ValidateQuestionTask(LoginControl control, String loginName, int id, String question, String answer) {
        this.control = control;
        this.loginName = loginName;
        this.id = id;
        this.question = question;
        this.answer = answer;
    }

    @Override
    public final void run() {
        JSONObject parames = new JSONObject();
        try {
            parames.put("loginName", loginName);
            parames.put("id", id);
            parames.put("question", question);
            // The answer is sent as passed in; only the password tasks run their values through
            // Md5Util.md5.
            parames.put("answer", answer);

            ConnectBean conn = new ConnectBean();
            conn.setActionName("com.xguanjia.client.action.zw.MemberAction$getMemberCheckQuestion");
            conn.setMap(parames);

            ApiClient.applyDefaultAction(conn);
            control.netClient.executeRequest(conn, 30032);

        } catch (JSONException e) {
            // On a JSON error the check is never sent and the error is only printed.
            e.printStackTrace();
        }
    }
}
