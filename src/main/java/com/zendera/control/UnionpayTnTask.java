/*
 * Asks the payment action for a transaction number for one order on a worker thread, sending
 * orderNo and the price under the key "prices" with request code 30080.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class UnionpayTnTask implements Runnable {
    final ConfirmOrderControl owner;
    private final String orderNo;
    private final int price;

    UnionpayTnTask(ConfirmOrderControl owner, String orderNo, int price) {
        this.owner = owner;
        this.orderNo = orderNo;
        this.price = price;
    }

    @Override
    public final void run() {
        JSONObject map = new JSONObject();
        try {
            ConnectBean connectBean = new ConnectBean();
            // price is sent as the int it was given, with no conversion here; if a put fails, no
            // request goes out.
            map.put("orderNo", orderNo);
            map.put("prices", price);
            connectBean.setMap(map);
            connectBean
                    .setActionName("com.xguanjia.client.action.zw.UnionpayAction$unionpayGetTN");
            ApiClient.applyDefaultAction(connectBean);
            owner.netClient.executeRequest(connectBean, 30080);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
