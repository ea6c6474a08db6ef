/*
 * Runnable that saves a user's recovery questions. It flattens the list into numbered question and
 * answer keys plus a size count, and sends them with ApiClient's default settings and code 30046.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.bean.PswFindQuestion;
import com.zendera.json.ApiClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SetQuestionsTask implements Runnable {
    final LoginControl control;
    private final int userId;
    private final List questions;

    SetQuestionsTask(LoginControl control, int userId, List questions) {
        this.control = control;
        this.userId = userId;
        this.questions = questions;
    }

    @Override
    public final void run() {
        JSONObject parames = new JSONObject();
        try {
            parames.put("userId", userId);

            // Entry i becomes the keys questioni and answeri; two entries give question0, answer0,
            // question1, answer1, and size 2.
            for (int i = 0; i < questions.size(); i++) {
                // Every element must be a PswFindQuestion; any other type throws
                // ClassCastException, which the JSONException catch does not handle.
                parames.put("question" + i, ((PswFindQuestion) questions.get(i)).question);
                parames.put("answer" + i, ((PswFindQuestion) questions.get(i)).answer);
            }

            // Equals the number of numbered pairs; an empty list sends only userId and size 0.
            parames.put("size", questions.size());

            ConnectBean conn = new ConnectBean();
            conn.setActionName("com.xguanjia.client.action.zw.MemberAction$getMemberSettingPasswordQuestion");
            conn.setMap(parames);

            ApiClient.applyDefaultAction(conn);
            control.netClient.executeRequest(conn, 30046);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
