/*
 * Requests a page of the product list for CreditsExchangeControl3 on a worker thread under code
 * 100111. It sends type, size, page and time under keys of the same names, and a failure comes
 * back as 100113.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

//===========================================获取商品列表===========================
final class ProductListTask implements Runnable {
    final CreditsExchangeControl3 owner;
    private final int page;
    private final int size;
    private final String time;
    private final int type;

    /**
     * requestProductList(p1, p2, p3, s) fills type, size and page from p1, p2 and p3 in that
     * order, and time from s.
     */
    ProductListTask(CreditsExchangeControl3 owner, int type, int size, int page, String time){
        this.owner = owner;
        this.type = type;
        this.size = size;
        this.page = page;
        this.time = time;
    }

    @Override
    public final void run() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", this.type);
            json.put("size", this.size);
            json.put("page", this.page);
            json.put("time", this.time);

            ConnectBean localConnectBean = new ConnectBean();
            localConnectBean.setActionName("com.xguanjia.client.action.ProductAction$getProductList");
            localConnectBean.setMap(json);
            ApiClient.applyDefaultAction(localConnectBean);
            owner.netClient.executeRequest(localConnectBean, 100111);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
