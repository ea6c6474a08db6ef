/*
 * Fetches one enterprise article on a worker thread, with the article id as the only field of the
 * JSON body. The request goes out under code 20003, which EnterpriseControl forwards to its
 * Handler on success and maps to 30013 on failure.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class EnterpriseContentTask implements Runnable {
    final EnterpriseControl owner;
    private final int id;

    EnterpriseContentTask(EnterpriseControl owner, int id){
        this.owner = owner;
        this.id = id;
    }

    @Override
    public final void run() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.id);
            ConnectBean localConnectBean = new ConnectBean();
            localConnectBean
                    .setActionName("com.xguanjia.client.action.zw.EnterpriseAction$getEnterpriseContent");
            localConnectBean.setMap(json);
            ApiClient.applyDefaultAction(localConnectBean);
            owner.netClient
                    .executeRequest(localConnectBean, 20003);
        } catch (JSONException e) {
            // If building the body fails, the trace is printed and no request is sent, so no
            // callback follows.
            e.printStackTrace();
        }
    }
}
