/*
 * Requests one page of the flash-sale product list on a worker thread under code 30053.
 * FlashSaleControl posts 30053 on success and 30054 on failure.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;
import com.zendera.json.HttpDispatcher;
import com.zendera.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

// ===========================================请求商品列表===========================
final class FlashProductListTask implements Runnable {
    final FlashSaleControl owner;
    private final int page;
    private final int size;

    /**
     * requestFlashProductList(p1, p2) sets size to p1 and page to p2, and both are sent under keys
     * of the same names.
     */
    FlashProductListTask(FlashSaleControl owner, int size, int page){
        this.owner = owner;
        this.size = size;
        this.page = page;
    }

    @Override
    public final void run() {
        JSONObject json = new JSONObject();
        try {
            json.put("size", this.size);
            json.put("page", this.page);
            ConnectBean localConnectBean = new ConnectBean();
            localConnectBean
                    .setActionName("com.xguanjia.client.action.zw.TimelimitedbuyingAction$getlimProductList");
            localConnectBean.setMap(json);
            ApiClient.applyDefaultAction(localConnectBean);
            HttpDispatcher httpServer = owner.netClient;
            Logger.info("HttpServer", "getFlashProductList");
            httpServer.executeRequest(localConnectBean, 30053);
        } catch (JSONException e) {
            // When a put fails no request is sent, so the screen receives neither 30053 nor 30054.
            e.printStackTrace();
        }
    }
}
