/*
 * Requests the enterprise profile on a worker thread with an empty JSON body under code 10002.
 * EnterpriseControl stores the reply with insertCompanyProfiles on success and reports 30024 on
 * failure; since no field is put, there is no JSONException to catch.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONObject;

final class EnterpriseProfileTask implements Runnable {
    final EnterpriseControl owner;

    EnterpriseProfileTask(EnterpriseControl owner){
        this.owner = owner;
    }

    @Override
    public final void run() {
        JSONObject json = new JSONObject();
        ConnectBean localConnectBean = new ConnectBean();
        localConnectBean
                .setActionName("com.xguanjia.client.action.zw.EnterpriseProfileAction$getEnterpriseProfile");
        localConnectBean.setMap(json);
        ApiClient.applyDefaultAction(localConnectBean);
        owner.netClient.executeRequest(localConnectBean, 10002);
    }
}
