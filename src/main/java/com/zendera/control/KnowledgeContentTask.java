/*
 * Runnable that fetches the content of one health knowledge item by its id, sent through the
 * KnowledgeControl's dispatcher with ApiClient's default settings and code 300292.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class KnowledgeContentTask implements Runnable {
    final KnowledgeControl controller;

    /**
     * Put into the request as given; the task does not check it.
     */
    private final int id;

    KnowledgeContentTask(KnowledgeControl controller, int id) {
        this.controller = controller;
        this.id = id;
    }

    @Override
    public final void run() {
        JSONObject parames = new JSONObject();
        try {
            parames.put("id", id);

            ConnectBean conn = new ConnectBean();
            conn.setActionName("com.xguanjia.client.action.zw.HealthKnowledgeAction$getHealthKnowledgeContent");
            conn.setMap(parames);

            ApiClient.applyDefaultAction(conn);
            controller.netClient.executeRequest(conn, 300292);

        } catch (JSONException e) {
            // A JSON error stops the request before it is sent and is only printed.
            e.printStackTrace();
        }
    }
}
