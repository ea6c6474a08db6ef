/*
 * Submits a product order on a worker thread under request code 100121. The caller's JSONObject is
 * the whole request body, and this task adds no fields of its own, so the body is whatever the
 * caller built.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;
import com.zendera.json.HttpDispatcher;
import com.zendera.util.Logger;

import org.json.JSONObject;

final class PutProductOrderTask implements Runnable {
    final ConfirmOrderControl owner;
    private final JSONObject params;

    PutProductOrderTask(ConfirmOrderControl owner, JSONObject params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public final void run() {
        ConnectBean connectBean = new ConnectBean();
        connectBean
                .setActionName("com.xguanjia.client.action.ProductAction$putProductOrder");
        connectBean.setMap(params);
        ApiClient.applyDefaultAction(connectBean);
        HttpDispatcher httpServer = owner.netClient;
        Logger.info("HttpServer", "getVideoDetialList");
        httpServer.executeRequest(connectBean, 100121);
    }
}
