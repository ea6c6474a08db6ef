/*
 * Requests the travel list on a worker thread with an empty body under code 30109.
 * CreditsExchangeControl3 posts 30109 on success and 30110 on failure.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONObject;

final class TravelListTask implements Runnable {
    final CreditsExchangeControl3 owner;

    // ===========================================获取旅游列表===========================
    TravelListTask(CreditsExchangeControl3 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        JSONObject json = new JSONObject();
        ConnectBean localConnectBean = new ConnectBean();
        localConnectBean
                .setActionName("com.xguanjia.client.action.ProductAction$getTravelList");
        localConnectBean.setMap(json);
        ApiClient.applyDefaultAction(localConnectBean);
        owner.netClient.executeRequest(localConnectBean, 30109);
    }
}
