/*
 * Requests one page of the enterprise list on a worker thread. It sends the fields as JSON and
 * uses num as the request code, so the reply lands in the matching EnterpriseControl.insertItem
 * branch.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class EnterpriseListTask implements Runnable {
    final EnterpriseControl owner;
    private final int num;
    private final int page;
    private final String time;
    private final int type;

    EnterpriseListTask(EnterpriseControl owner, int num, int page, int type, String time){
        this.owner = owner;
        this.num = num;
        this.page = page;
        this.type = type;
        this.time = time;
    }

    @Override
    public final void run() {
        JSONObject json = new JSONObject();
        try {
            // Each key takes the field declared one place over: "type" is sent from num, "num"
            // from page and "page" from type. requestEnterpriseData passes its arguments straight
            // through, so its first argument ends up as "type".
            json.put("type", this.num);
            json.put("num", this.page);
            json.put("page", this.type);
            json.put("time", this.time);

            ConnectBean localConnectBean = new ConnectBean();
            localConnectBean
                    .setActionName("com.xguanjia.client.action.zw.EnterpriseAction$getEnterpriseList");
            localConnectBean.setMap(json);
            ApiClient.applyDefaultAction(localConnectBean);
            owner.netClient
                    .executeRequest(localConnectBean, this.num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
