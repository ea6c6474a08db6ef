/*
 * Requests a member's information on a worker thread, with the user id as the only body field,
 * under code 100163. FlashSaleControl posts 100163 on success and 100165 on failure.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

// ===========================================请求用户信息===========================
final class MemberInfoTask implements Runnable {
    final FlashSaleControl owner;
    private final int userId;

    MemberInfoTask(FlashSaleControl owner, int userId){
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public final void run() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", this.userId);
            ConnectBean localConnectBean = new ConnectBean();
            localConnectBean
                    .setActionName("com.xguanjia.client.action.zw.MemberAction$getMemberInfo");
            localConnectBean.setMap(json);

            ApiClient.applyDefaultAction(localConnectBean);
            owner.netClient
                    .executeRequest(localConnectBean, 100163);
        } catch (JSONException e) {
            // When the put fails nothing is sent, so neither code reaches the Handler.
            e.printStackTrace();
        }
    }
}
