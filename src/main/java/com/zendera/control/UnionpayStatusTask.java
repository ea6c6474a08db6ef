/*
 * Checks an order's payment status on a worker thread under code 30082. The caller's JSONObject is
 * sent as the body, and every field comes from the caller.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONObject;

final class UnionpayStatusTask implements Runnable {
    final ConfirmOrderControl owner;
    private final JSONObject params;

    UnionpayStatusTask(ConfirmOrderControl owner, JSONObject params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public final void run() {
        ConnectBean connectBean = new ConnectBean();
        connectBean.setMap(params);
        connectBean
                .setActionName("com.xguanjia.client.action.zw.UnionpayAction$checkStatusOrder");
        ApiClient.applyDefaultAction(connectBean);
        owner.netClient.executeRequest(connectBean, 30082);
    }
}
