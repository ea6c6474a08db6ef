/*
 * Refreshes a page of the enterprise list on a worker thread, like EnterpriseListTask but with a
 * request code chosen by the caller. This lets the reply take EnterpriseControl's merge branches,
 * such as 300261 or 300251, instead of the plain list branches.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateEnterpriseListTask implements Runnable {
    final EnterpriseControl owner;
    private final int num;
    private final int page;
    private final String time;
    private final int type;
    private final int requestCode;

    UpdateEnterpriseListTask(EnterpriseControl owner, int num, int page, int type, String time, int requestCode){
        this.owner = owner;
        this.num = num;
        this.page = page;
        this.type = type;
        this.time = time;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {

        JSONObject json = new JSONObject();
        try {
            // Keys take the field declared one place over ("type" from num, "num" from page,
            // "page" from type). updateEnterpriseData already passes its type, num and page into
            // num, page and type, so the keys sent match its own parameters.
            json.put("type", this.num);
            json.put("num", this.page);
            json.put("page", this.type);
            json.put("time", this.time);
            ConnectBean localConnectBean = new ConnectBean();
            localConnectBean
                    .setActionName("com.xguanjia.client.action.zw.EnterpriseAction$updateEnterpriseList");
            localConnectBean.setMap(json);

            ApiClient.applyDefaultAction(localConnectBean);
            owner.netClient.executeRequest(localConnectBean, requestCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
