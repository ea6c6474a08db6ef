/*
 * Requests the details of one flash-sale product for a user on a worker thread. The body holds
 * userId and id under code 30086, which FlashSaleControl posts as 30086 on success or 30087 on
 * failure.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

// =====================================请求秒杀商品详情=======================================
final class FlashProductTask implements Runnable {
    final FlashSaleControl owner;
    private final int id;
    private final int userId;

    /**
     * requestFlashProduct(p1, p2) passes p1 as userId and p2 as the product id.
     */
    FlashProductTask(FlashSaleControl owner, int userId, int id){
        this.owner = owner;
        this.userId = userId;
        this.id = id;
    }

    @Override
    public final void run() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", this.userId);
            json.put("id", this.id);
            ConnectBean localConnectBean = new ConnectBean();
            localConnectBean
                    .setActionName("com.xguanjia.client.action.zw.TimelimitedbuyingAction$getlimProduct");
            localConnectBean.setMap(json);
            ApiClient.applyDefaultAction(localConnectBean);
            owner.netClient
                    .executeRequest(localConnectBean, 30086);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
